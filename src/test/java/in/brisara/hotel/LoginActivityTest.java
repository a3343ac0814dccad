package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class LoginActivityTest extends HotelTest {

    @Test
    public void goodNameAndPasswordOpenMainWithTheNameInTheDrawer() throws Exception {
        User user = new User().register();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.TypeUserName, user.name);
        type(login, R.id.TypePassword, user.password);
        click(login, R.id.LoginSubmit);
        MainActivity main = open(MainActivity.class, waitForStart(login, MainActivity.class));
        TextView header = main.findViewById(R.id.nav_view).findViewById(R.id.user_name);
        assertEquals("Hello " + user.name + " !", header.getText().toString());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetworkEachGiveTheirToast() throws Exception {
        User user = new User().register();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.LoginSubmit);
        waitForToast("Username and Password is Empty!");

        type(login, R.id.TypeUserName, user.name);
        type(login, R.id.TypePassword, "wrong");
        click(login, R.id.LoginSubmit);
        waitForToast("Invalid Username or Password!");

        goOffline();
        click(login, R.id.LoginSubmit);
        waitForToast("Please Check Your Network Connection!");
    }

    @Test
    public void backForgetsTheLoginAndClosesTheScreen() throws Exception {
        new User().register().signIn();
        LoginActivity login = open(LoginActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(0, login.getPreferencesMemId());
    }
}
