package in.brisara.hotel;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends HotelTest {

    @Test
    public void withoutStoredLoginOpensLoginAfterFiveSeconds() {
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstant.SPLASH_TIME_OUT - 100));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForStart(splash, LoginActivity.class);
    }

    @Test
    public void withStoredLoginSignsInAgainAndOpensMain() throws Exception {
        new User().register().signIn();
        SplashActivity splash = open(SplashActivity.class);
        waitForStart(splash, MainActivity.class);
        waitForToast("Login Successful!");
    }

    @Test
    public void aStoredLoginTheServerRefusesOpensLogin() throws Exception {
        new User().register().signIn();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(AppConstant.USER_PASSWORD, "changed elsewhere").commit();
        SplashActivity splash = open(SplashActivity.class);
        waitForToast("Invalid Username or Password!");
        waitForStart(splash, LoginActivity.class);
    }
}
