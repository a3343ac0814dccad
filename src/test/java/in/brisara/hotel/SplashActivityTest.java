package in.brisara.hotel;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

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
}
