/*
 * Requests a password reset from an email address and a security pin. onClick checks that both
 * fields are filled, that the email passes isEmailValid and that the device is online, and only
 * then starts the ForgotPassword background task. The task posts the email as "username" and the
 * pin text as "password" to the forgot-password endpoint; when "success" is 1 it stores the
 * returned user id and name through BaseActivity helpers, finishes this screen and opens
 * MainActivity for roles 1 to 10. onPostExecute then toasts the server's message, or a retry
 * message after a parse failure. Input, user id and role pass from onClick to the task through the
 * activity's fields.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    /**
     * txtUser and txtPin hold the trimmed input captured in onClick; username and password are
     * filled by the task from them.
     */
    public String username, password, loginName, txtUser, txtPin;
    private EditText user, pin;
    private Button mSubmit;
    private TextView mRegister;
    private AVLoadingIndicatorView progressBar;
    /**
     * Filled from a successful response; roleId decides whether MainActivity is opened.
     */
    private int userId, roleId;
    JSONParser jsonParser = new JSONParser();

    public static int memId;

    // Keys of the server response
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_ROLE_ID = "role";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, as Android rejects window features
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgot_password);

        user = (EditText) findViewById(R.id.TypeEmail);
        pin = (EditText) findViewById(R.id.TypeSecurityPin);
        mSubmit = (Button) findViewById(R.id.ForgotSubmit);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // Hidden until a request is under way.
        progressBar.setVisibility(View.GONE);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ForgotSubmit:
                txtUser = user.getText().toString().trim();
                txtPin = pin.getText().toString().trim();
                // Both trimmed fields must be non-empty; if either is empty the same toast is
                // shown.
                if (!txtUser.isEmpty() && !txtPin.isEmpty()) {
                    // Nothing is sent unless isEmailValid accepts the trimmed email.
                    if (isEmailValid(txtUser)) {
                        if (isOnline()) {
                            // A fresh task is created per click, since an AsyncTask instance can
                            // run only once.
                            new ForgotPassword().execute();
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, "Please Check Your Network Connection!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "Type valid email address !",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Email address is Empty!",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private class ForgotPassword extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // username takes the trimmed email, while password rereads the pin field untrimmed, so
            // surrounding spaces in the pin are sent.
            username = txtUser;
            password = pin.getText().toString();

            try {
                // Two pairs are posted: the email under "username" and the pin under "password".
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair(TAG_USERNAME, username));
                param.add(new BasicNameValuePair("password", password));
                JSONObject json = jsonParser.makeHttpRequest(
                        FORGOT_PASSWORD_URL_POST, "POST", param);

                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {

                    // These three keys are read only when success is 1; a missing one also ends in
                    // the catch block.
                    userId = json.getInt(TAG_USER_ID);
                    roleId = json.getInt(TAG_ROLE_ID);
                    loginName = json.getString(TAG_USERNAME);

                    // Id and name are stored before navigation so that the next screen can read
                    // them.
                    storePreferencesMemId(userId);
                    storePreferencesName(loginName);

                    // Every known role opens the main screen
                    switch (roleId) {
                        case 1:
                            Intent student = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(student);
                            break;
                        case 2:
                            Intent student1 = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(student1);
                            break;
                        case 3:
                            Intent staff = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(staff);
                            break;
                        case 4:
                            Intent student2 = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(student2);
                            break;
                        case 5:
                            Intent tutor = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(tutor);
                            break;
                        case 6:
                            Intent intern = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(intern);
                            break;
                        case 7:
                            Intent leader = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(leader);
                            break;
                        case 8:
                            Intent student3 = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(student3);
                            break;
                        case 9:
                            Intent teammate = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(teammate);
                            break;
                        case 10:
                            Intent admin = new Intent(ForgotPasswordActivity.this, MainActivity.class);
                            finish();
                            startActivity(admin);
                            break;
                    }

                    // Both branches return the server's message, so it is shown on success and on
                    // failure alike.
                    return json.getString(TAG_MESSAGE);

                } else {
                    return json.getString(TAG_MESSAGE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A null result means parsing failed, so TRY_AGAIN_MESSAGE is shown instead.
            Toast.makeText(getApplicationContext(), result != null ? result : TRY_AGAIN_MESSAGE,
                    Toast.LENGTH_LONG).show();
        }
    }
}
