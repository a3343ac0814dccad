package in.brisara.hotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class SignUpTest extends HotelTest {

    @Test
    public void threeStepsCreateTheAccountAndTheUserCanSignIn() {
        String mobile = "98" + (10000000 + System.nanoTime() % 89999999);
        PersonalActivity personal = open(PersonalActivity.class);
        type(personal, R.id.TypeName, "Asha");
        type(personal, R.id.TypeMobileNo, mobile);
        type(personal, R.id.TypeEmailAddress, "asha" + mobile + "@mail.example");
        click(personal, R.id.RegisterSubmit);

        UserLoginActivity userLogin = open(UserLoginActivity.class, waitForStart(personal, UserLoginActivity.class));
        assertEquals(mobile, ((android.widget.EditText) userLogin.findViewById(R.id.TypeUserName)).getText().toString());
        type(userLogin, R.id.TypePassword, "pass1");
        type(userLogin, R.id.TypeConfirm, "pass1");
        type(userLogin, R.id.TypeSecurityPin, "1234");
        type(userLogin, R.id.TypeSecurityAnswer, "Idly");
        click(userLogin, R.id.RegisterSubmit);

        CommunicationActivity communication = open(CommunicationActivity.class, waitForStart(userLogin, CommunicationActivity.class));
        type(communication, R.id.TypeDoorNo, "7");
        type(communication, R.id.TypeAreaName, "Anna Nagar");
        click(communication, R.id.RegisterSubmit);
        waitForToast("Registration Successful!");

        LoginActivity login = open(LoginActivity.class, waitForStart(communication, LoginActivity.class));
        type(login, R.id.TypeUserName, mobile);
        type(login, R.id.TypePassword, "pass1");
        click(login, R.id.LoginSubmit);
        waitForStart(login, MainActivity.class);
    }

    @Test
    public void checksOnTheWayGiveTheirToasts() {
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.RegisterSubmit);
        waitForToast("Try Again! Some fields are Empty");
        type(personal, R.id.TypeName, "Asha");
        type(personal, R.id.TypeMobileNo, "call me");
        type(personal, R.id.TypeEmailAddress, "asha@mail.example");
        click(personal, R.id.RegisterSubmit);
        waitForToast("Type valid mobile number!");
        type(personal, R.id.TypeMobileNo, "9876543210");
        type(personal, R.id.TypeEmailAddress, "asha-at-mail");
        click(personal, R.id.RegisterSubmit);
        waitForToast("Type valid email address !");

        Intent intent = new Intent().putExtra("txtName", "Asha").putExtra("txtMobileNo", "9876543210")
                .putExtra("txtEmailAddress", "asha@mail.example");
        UserLoginActivity userLogin = open(UserLoginActivity.class, intent.setClass(personal, UserLoginActivity.class));
        type(userLogin, R.id.TypePassword, "pass1");
        type(userLogin, R.id.TypeConfirm, "pass2");
        type(userLogin, R.id.TypeSecurityPin, "1234");
        type(userLogin, R.id.TypeSecurityAnswer, "Idly");
        click(userLogin, R.id.RegisterSubmit);
        waitForToast("Your Password and Confirm password does not match!");

        CommunicationActivity communication = open(CommunicationActivity.class, intent.setClass(personal, CommunicationActivity.class));
        click(communication, R.id.RegisterSubmit);
        waitForToast("Try Again! Some fields are Empty");
    }
}
