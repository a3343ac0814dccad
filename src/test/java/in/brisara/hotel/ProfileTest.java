package in.brisara.hotel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class ProfileTest extends HotelTest {
    private User user;

    @Before
    public void signIn() throws Exception {
        user = new User().register().signIn();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MyBalanceUpdateActivity openUpdate() {
        MyBalanceUpdateActivity update = open(MyBalanceUpdateActivity.class);
        waitForText(update.findViewById(R.id.CustomerId), "Customer Id");
        type(update, R.id.City, "Chennai");
        type(update, R.id.District, "Chennai");
        type(update, R.id.State, "Tamil Nadu");
        type(update, R.id.Country, "India");
        type(update, R.id.PinCode, "600040");
        type(update, R.id.Mobile_2, "9000000001");
        type(update, R.id.Email_2, "home@mail.example");
        return update;
    }

    @Test
    public void theProfileFromSignUpAndItsBalanceAreShown() {
        MyBalanceActivity profile = open(MyBalanceActivity.class);
        waitForText(profile.findViewById(R.id.CustomerName), "Guest " + user.name);
        assertEquals("Customer Id : " + user.id, text(profile, R.id.CustomerId));
        assertEquals("12", text(profile, R.id.Address_1));
        assertEquals("Gandhi Street", text(profile, R.id.Address_2));
        assertEquals("Email 1 : " + user.email, text(profile, R.id.Email_1));
        TextView balance = profile.findViewById(R.id.Balance);
        assertEquals("₹ 0.0", balance.getText().toString());
        assertEquals(Color.parseColor("#0000ff"), balance.getCurrentTextColor());
        click(profile, R.id.btnUpdate);
        waitForStart(profile, MyBalanceUpdateActivity.class);
    }

    @Test
    public void editsAreSavedAndShownBack() {
        MyBalanceUpdateActivity update = openUpdate();
        click(update, R.id.btnUpdate);
        waitForToast("Profile Updated Successfully!");
        MyBalanceActivity profile = open(MyBalanceActivity.class, waitForStart(update, MyBalanceActivity.class));
        waitForText(profile.findViewById(R.id.City), "Chennai");
        assertEquals("600040", text(profile, R.id.PinCode));
        assertEquals("Email 2 : home@mail.example", text(profile, R.id.Email_2));
        assertEquals("Mobile 2 : 9000000001", text(profile, R.id.Mobile_2));
    }

    @Test
    public void anEmptyFieldABadEmailAndABadPincodeAreRefused() {
        MyBalanceUpdateActivity update = openUpdate();
        type(update, R.id.Email_2, "home-at-mail");
        click(update, R.id.btnUpdate);
        waitForToast("Please type valid Email Id!");
        type(update, R.id.Email_2, "home@mail.example");
        type(update, R.id.PinCode, "six hundred");
        click(update, R.id.btnUpdate);
        waitForToast("Invalid Pincode!");
        type(update, R.id.State, "");
        click(update, R.id.btnUpdate);
        waitForToast("Try Again ! Some fields are Empty!");
    }
}
