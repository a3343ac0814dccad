/*
 * Base class for the screen tests, with helpers to open screens, type, click and wait on the main
 * looper. It also talks to the server directly through the app's own JSONParser.
 */
package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.HotelBackend;

/**
 * Runs the screens under Robolectric against the backend stand-in, started once for all tests
 * before the app reads its server address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HotelTest {
    /**
     * Counts the users made in this run, so each User gets a distinct name.
     */
    private static final AtomicInteger users = new AtomicInteger();

    static {
        // The backend is started only when no hotel.domain property is set. Setting the property
        // beforehand points the tests at another server.
        if (System.getProperty("hotel.domain") == null) {
            try {
                // Port 0 is passed to start, and the port actually in use is read back from
                // backend.port().
                HotelBackend backend = HotelBackend.start(0, Paths.get("stubs/backend/hotel-data.txt"));
                System.setProperty("hotel.domain", "http://127.0.0.1:" + backend.port());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, while the screens' tasks answer. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds. The condition is checked after each idle, so it gets one
        // more check even once time has passed.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling the main looper runs work the screens posted to it, such as AsyncTask
            // results, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void waitForText(TextView view, String text) {
        // Matches a substring, not the whole text. That is why a total such as "₹ 0.0" can be
        // awaited inside a longer label.
        waitFor(() -> view.getText().toString().contains(text));
    }

    /** Waits for the screen to start the given one, and hands back its Intent. */
    static Intent waitForStart(Activity from, Class<? extends Activity> screen) {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // getNextStartedActivity consumes each Intent, so every one is kept in started across
            // polls. An earlier start is not lost while waiting for a later one.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) started.add(next);
            for (Intent intent : started) {
                // Intents without a component are skipped when looking for the requested screen.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        throw new AssertionError();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the screen through create, start and resume, so its views and click
        // listeners exist on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        // performClick returns true only if a click listener is attached, so a button without one
        // fails the test here.
        assertTrue(screen.findViewById(id).performClick());
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Populating the items first lets the list handle a click on a position it has not yet
        // laid out.
        shadowOf(list).populateItems();
        View item = list.getAdapter().getView(position, null, list);
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, BaseActivity.isOnline returns false on every screen.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** A user registered on the stand-in, whose login the app has stored. */
    static class User {
        /**
         * Joins the run counter with the last five digits or fewer of nanoTime, such as "guest3x"
         * followed by those digits. Users in one run always differ, and a rerun is unlikely to
         * repeat a name.
         */
        final String name = "guest" + users.incrementAndGet() + "x" + System.nanoTime() % 100000;
        final String password = "secret";
        final String email = name + "@mail.example";
        final String pin = "4321";
        int id;

        /**
         * Fails the test unless the server answers success 1. It must be called before signIn,
         * which logs in with the same name and password.
         */
        User register() throws JSONException {
            assertEquals(1, post(AppConstant.REGISTRATION_URL_POST, params("username", name, "password", password,
                    "customer_name", "Guest " + name, "address_1", "12", "address_2", "Gandhi Street",
                    "mobile_1", "9876543210", "email_1", email, "security_pin", pin,
                    "security_question", "What is your favourite food?", "security_answer", "Dosa")).getInt("success"));
            return this;
        }

        User signIn() throws JSONException {
            id = post(AppConstant.LOGIN_URL_POST, params("username", name, "password", password)).getInt("user_id");
            // Writes the same three keys BaseActivity reads. commit writes synchronously, so a
            // screen opened next already sees the login.
            RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putInt(AppConstant.MEM_ID, id).putString(AppConstant.USER_NAME, name)
                    .putString(AppConstant.USER_PASSWORD, password).commit();
            return this;
        }
    }

    static JSONObject post(String url, List<NameValuePair> params) throws JSONException {
        return new JSONParser().makeHttpRequest(url, "POST", params);
    }

    /**
     * Reads the arguments as name, value, name, value. For example, ("a","1","b","2") gives
     * [(a,1),(b,2)], and an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    static List<NameValuePair> params(String... namesAndValues) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return params;
    }
}
