package in.brisara.hotel;

import org.junit.Test;

public class RegisterActivityTest extends HotelTest {

    private static RegisterActivity fill(String username) {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.TypeUserName, username);
        type(register, R.id.TypePassword, "pass1");
        type(register, R.id.TypeConfirm, "pass1");
        type(register, R.id.TypeName, "Ravi");
        type(register, R.id.TypeDoorNo, "3");
        type(register, R.id.TypeAreaName, "T Nagar");
        type(register, R.id.TypeMobileNo, "9123456780");
        type(register, R.id.TypeEmailAddress, username + "@mail.example");
        type(register, R.id.TypeSecurityPin, "9999");
        type(register, R.id.TypeSecurityAnswer, "Pongal");
        return register;
    }

    @Test
    public void oneFormCreatesTheAccountAndOpensLogin() {
        RegisterActivity register = fill("ravi" + System.nanoTime());
        click(register, R.id.RegisterSubmit);
        waitForStart(register, LoginActivity.class);
        waitForToast("Registration Successful!");
    }

    @Test
    public void aTakenUsernameIsRefused() throws Exception {
        User user = new User().register();
        RegisterActivity register = fill(user.name);
        click(register, R.id.RegisterSubmit);
        waitForToast("Username already exists!");
    }
}
