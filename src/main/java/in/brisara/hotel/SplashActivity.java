/*
 * Shows a branded splash screen and picks the next screen from saved credentials. onCreate loads
 * the stored member id, name and password through BaseActivity's preference helpers, then runs
 * CheckDeviceLogin. With no network it only shows a toast. With a stored id above zero it starts
 * UserLogin to sign in again. Otherwise it opens the login screen after SPLASH_TIME_OUT. UserLogin
 * posts the stored name and password; on success it writes the returned id and name, plus the
 * password it sent, back to preferences and opens the main screen for roles 1 to 10. Its
 * onPostExecute falls back to the login screen whenever no screen was opened.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    JSONParser jsonParser = new JSONParser();
    /**
     * This field is static and public, so it can be read as SplashActivity.memId. It is set in
     * onCreate from preferences, and a value above zero is what triggers the automatic sign-in.
     */
    public static int memId;
    /**
     * username and password hold the stored credentials that are sent. loginName holds the name
     * returned by the server.
     */
    public String loginName, username, password;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_ROLE_ID = "role";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_USER_ID = "user_id";
    private int roleId;
    private int userId;
    private ImageView logo;
    private TextView appTitle;
    private TextView appSlogan;
    private AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        logo = (ImageView) findViewById(R.id.logo_img);
        logo.setImageResource(R.mipmap.ic_launcher);
        appTitle = (TextView) findViewById(R.id.pro_txt);
        appTitle.setText("Sample Hotel");
        appSlogan = (TextView) findViewById(R.id.track_txt);
        appSlogan.setText("Food World");
        memId = getPreferencesMemId();
        username = getPreferencesName();
        password = getPreferencesPassword();
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.GONE);
        CheckDeviceLogin();
    }

    private void CheckDeviceLogin() {
        if (isOnline()) {
            // A stored id of zero or below takes the delayed path to the login screen.
            if (memId > 0) {
                new UserLogin().execute();
            } else {
                // The Handler is created on the main thread, so the Runnable runs there after
                // SPLASH_TIME_OUT and the splash stays visible for that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                        SplashActivity.this.finish();
                        SplashActivity.this.startActivity(intent);
                    }
                }, SPLASH_TIME_OUT);
            }
        } else {
            // When offline, no task or delayed jump is scheduled, so the app stays on the splash
            // screen.
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    private class UserLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("username", username));
                param.add(new BasicNameValuePair("password", password));
                // The saved credentials are posted to LOGIN_URL_POST, and the reply is parsed into
                // a JSONObject.
                JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL_POST, "POST", param);
                // A missing or non-integer "success" throws JSONException, which leads to a null
                // result.
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    userId = json.getInt(TAG_USER_ID);
                    roleId = json.getInt(TAG_ROLE_ID);
                    loginName = json.getString(TAG_USERNAME);
                    // The server's id and name replace the stored ones. The password saved is the
                    // one that was sent, because the reply carries none.
                    storePreferencesMemId(userId);
                    storePreferencesName(loginName);
                    storePreferencesPassword(password);
                    // Every case from 1 to 10 finishes this screen and opens MainActivity. Any
                    // other role value, for example 11, opens nothing, so isFinishing() stays
                    // false and onPostExecute sends the user to the login screen.
                    switch (roleId) {
                        case 1:
                            Intent student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 2:
                            student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 3:
                            student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 4:
                            student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 5:
                            Intent staff = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(staff);
                            break;
                        case 6:
                            student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 7:
                            staff = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(staff);
                            break;
                        case 8:
                            student = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(student);
                            break;
                        case 9:
                            staff = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(staff);
                            break;
                        case 10:
                            Intent admin = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                            SplashActivity.this.startActivity(admin);
                            break;
                    }
                    // The message is returned after navigation so onPostExecute can still show it
                    // as a toast.
                    return json.getString(TAG_MESSAGE);
                } else {
                    return json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null is reached only after a JSONException. onPostExecute shows TRY_AGAIN_MESSAGE
            // and then opens the login screen.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            progressBar.setVisibility(View.GONE);
            // The application context is used for the toast because this activity may already have
            // called finish() in doInBackground.
            Toast.makeText(getApplicationContext(), result != null ? result : TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            if (!isFinishing()) {
                // No screen opened (login refused or reply unreadable): the user signs in again
                Intent intent = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.finish();
                SplashActivity.this.startActivity(intent);
            }
        }
    }
}
