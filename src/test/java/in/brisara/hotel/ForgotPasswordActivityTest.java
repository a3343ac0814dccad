/*
 * Checks that the e-mail and security PIN a user registered with sign them in, and that a
 * different PIN is refused.
 */
package in.brisara.hotel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ForgotPasswordActivityTest extends HotelTest {

    @Test
    public void emailAndSecurityPinSignInAndOpenMain() throws Exception {
        User user = new User().register();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.TypeEmail, user.email);
        type(forgot, R.id.TypeSecurityPin, user.pin);
        click(forgot, R.id.ForgotSubmit);
        waitForStart(forgot, MainActivity.class);
        // The stored name proves the screen saved the login before opening the main screen.
        assertEquals(user.name, forgot.getPreferencesName());
    }

    @Test
    public void aWrongPinIsRefused() throws Exception {
        User user = new User().register();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.TypeEmail, user.email);
        // "0000" differs from the PIN every User registers with, so the check must fail.
        type(forgot, R.id.TypeSecurityPin, "0000");
        click(forgot, R.id.ForgotSubmit);
        waitForToast("Invalid Email Address or Security Pin!");
    }
}
