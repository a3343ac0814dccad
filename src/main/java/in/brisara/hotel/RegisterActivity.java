/*
 * Collects a sign-up form, checks it on the device, and posts it to the registration endpoint off
 * the main thread. onCreate binds the input views, hides the loading indicator and makes this
 * activity the submit button's listener. onClick reads every field and runs its checks in a fixed
 * order: all required fields filled, then email format, then password match, then network. Only
 * when all of them pass does it start CreateUser. CreateUser re-reads the fields, posts them,
 * shows the server's message as a toast and, on success, swaps this screen for the login screen.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AppConstant {
    private Button mRegister;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    /**
     * These fields are shared by onClick and CreateUser, and CreateUser overwrites the txt* values
     * with trimmed copies. username and password are only set in the background task.
     */
    private String username, password, txtUser, passd, cpassd, txtName, txtDoorNo, txtAreaName, txtMobileNo, txtEmailAddress, txtSecurityPin, txtSecurityAnswer, txtQuestion;
    private EditText user, pass, cpass, name, doorNo, areaName, mobileNo, emailAddress, securityPin, securityAnswer;
    private AVLoadingIndicatorView progressBar;
    private Spinner mQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        user = (EditText) findViewById(R.id.TypeUserName);
        pass = (EditText) findViewById(R.id.TypePassword);
        cpass = (EditText) findViewById(R.id.TypeConfirm);
        name = (EditText) findViewById(R.id.TypeName);
        doorNo = (EditText) findViewById(R.id.TypeDoorNo);
        areaName = (EditText) findViewById(R.id.TypeAreaName);
        mobileNo = (EditText) findViewById(R.id.TypeMobileNo);
        emailAddress = (EditText) findViewById(R.id.TypeEmailAddress);
        securityPin = (EditText) findViewById(R.id.TypeSecurityPin);
        securityAnswer = (EditText) findViewById(R.id.TypeSecurityAnswer);
        mQuestion = (Spinner) findViewById(R.id.TypeSecurityQuestion);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.GONE);
        mRegister = (Button)findViewById(R.id.RegisterSubmit);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the user name is trimmed here. A name, address or other field holding just spaces
        // still passes the emptiness check below, and doInBackground later trims it to an empty
        // string.
        txtUser = user.getText().toString().trim();
        passd = pass.getText().toString();
        cpassd = cpass.getText().toString();
        txtName = name.getText().toString();
        txtDoorNo = doorNo.getText().toString();
        txtAreaName = areaName.getText().toString();
        txtMobileNo = mobileNo.getText().toString();
        txtEmailAddress = emailAddress.getText().toString();
        txtSecurityPin = securityPin.getText().toString();
        txtSecurityAnswer = securityAnswer.getText().toString();
        // The spinner's choice is read but is not part of the required-field check.
        txtQuestion = mQuestion.getSelectedItem().toString();
        if (!passd.isEmpty() && !cpassd.isEmpty() && !txtUser.isEmpty() && !txtName.isEmpty() && !txtDoorNo.isEmpty() && !txtAreaName.isEmpty() && !txtMobileNo.isEmpty() && !txtEmailAddress.isEmpty() && !txtSecurityPin.isEmpty() && !txtSecurityAnswer.isEmpty()) {
            if (isEmailValid(txtEmailAddress)) {
                // The passwords are compared untrimmed, and they are sent untrimmed too, so
                // leading or trailing spaces count.
                if (passd.equals(cpassd)) {
                    if (isOnline()) {
                        // A new task is created on each valid tap, because an AsyncTask instance
                        // can be executed only once.
                        new CreateUser().execute();
                    } else {
                        Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Your Password and Confirm password does not match!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Type valid email address !", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the registration on a worker thread. It returns the server's message, or null when the
     * reply can't be read as the expected JSON.
     */
    private class CreateUser extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Every value except the password is trimmed before sending.
            username = user.getText().toString().trim();
            password = pass.getText().toString();
            txtName = name.getText().toString().trim();
            txtDoorNo = doorNo.getText().toString().trim();
            txtAreaName = areaName.getText().toString().trim();
            txtMobileNo = mobileNo.getText().toString().trim();
            txtEmailAddress = emailAddress.getText().toString().trim();
            txtSecurityPin = securityPin.getText().toString().trim();
            txtSecurityAnswer = securityAnswer.getText().toString().trim();
            txtQuestion = mQuestion.getSelectedItem().toString().trim();
            try {
                // The initial capacity of 10 matches the ten pairs added below.
                List<NameValuePair> param = new ArrayList<NameValuePair>(10);
                param.add(new BasicNameValuePair("username", username));
                param.add(new BasicNameValuePair("password", password));
                param.add(new BasicNameValuePair("customer_name", txtName));
                param.add(new BasicNameValuePair("address_1", txtDoorNo));
                param.add(new BasicNameValuePair("address_2", txtAreaName));
                param.add(new BasicNameValuePair("mobile_1", txtMobileNo));
                param.add(new BasicNameValuePair("email_1", txtEmailAddress));
                param.add(new BasicNameValuePair("security_pin", txtSecurityPin));
                param.add(new BasicNameValuePair("security_question", txtQuestion));
                param.add(new BasicNameValuePair("security_answer", txtSecurityAnswer));
                // The form is sent by POST to REGISTRATION_URL_POST, and the reply is parsed into
                // a JSONObject.
                JSONObject json = jsonParser.makeHttpRequest(REGISTRATION_URL_POST, "POST",
                        param);
                // A reply without an integer "success" throws JSONException, which is caught below
                // and ends in a null result.
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                    // Finishing before starting the login screen keeps the registration form off
                    // the back stack.
                    finish();
                    startActivity(i);
                    return json.getString(TAG_MESSAGE);
                } else {
                    return json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null is reached only after a JSONException. onPostExecute turns it into
            // TRY_AGAIN_MESSAGE.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            progressBar.setVisibility(View.GONE);
            // The toast is shown on both success and failure. For example, a reply with success 0
            // shows its own message, and the form stays open for another attempt.
            Toast.makeText(RegisterActivity.this, result != null ? result : TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }
}
