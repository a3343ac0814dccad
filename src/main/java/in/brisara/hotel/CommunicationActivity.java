/*
 * Collects the address for a new account and sends it, together with eight values the earlier
 * steps passed in the Intent extras, as one background POST. A click first checks that both
 * address fields are filled and that a network is available. On a success code of 1 it opens
 * LoginActivity and closes itself. The server's message, or a retry message when the request or
 * the JSON fails, is shown as a toast.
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
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third step of sign-up: takes the address and creates the account with what the two steps
 * before handed on.
 */
public class CommunicationActivity extends BaseActivity implements View.OnClickListener, AppConstant {
    private Button mRegister;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private String txtName, txtMobileNo, txtEmailAddress, txtUser, passd, txtSecurityPin, txtSecurityAnswer, txtQuestion, txtDoorNo, txtAreaName;
    private EditText doorNo, areaName;
    private AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android refuses the feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_communication);
        // The keys must match the ones the previous step put in the extras. A missing key gives
        // null here, and JSONParser sends a null value as an empty one.
        Bundle extras = getIntent().getExtras();
        txtName = extras.getString("txtName");
        txtMobileNo = extras.getString("txtMobileNo");
        txtEmailAddress = extras.getString("txtEmailAddress");
        txtUser = extras.getString("txtUser");
        passd = extras.getString("passd");
        txtSecurityPin = extras.getString("txtSecurityPin");
        txtSecurityAnswer = extras.getString("txtSecurityAnswer");
        txtQuestion = extras.getString("txtQuestion");
        doorNo = (EditText) findViewById(R.id.TypeDoorNo);
        areaName = (EditText) findViewById(R.id.TypeAreaName);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // The indicator stays hidden until a request starts in onPreExecute.
        progressBar.setVisibility(View.GONE);
        mRegister = (Button) findViewById(R.id.RegisterSubmit);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a field that holds only spaces count as empty.
        txtDoorNo = doorNo.getText().toString().trim();
        txtAreaName = areaName.getText().toString().trim();
        // The empty-field check comes before the network check, so with both problems only the
        // empty-field toast appears.
        if (!txtDoorNo.isEmpty() && !txtAreaName.isEmpty()) {
            if (isOnline()) {
                // An AsyncTask instance can run only once, so each accepted click builds a new
                // one.
                new CreateUser().execute();
            } else {
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the registration request off the main thread. onPreExecute and onPostExecute run on the
     * main thread around it.
     */
    private class CreateUser extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The capacity of 10 equals the number of pairs added below. Their names are the
                // form fields the registration endpoint reads.
                List<NameValuePair> param = new ArrayList<NameValuePair>(10);
                param.add(new BasicNameValuePair("username", txtUser));
                param.add(new BasicNameValuePair("password", passd));
                param.add(new BasicNameValuePair("customer_name", txtName));
                param.add(new BasicNameValuePair("address_1", txtDoorNo));
                param.add(new BasicNameValuePair("address_2", txtAreaName));
                param.add(new BasicNameValuePair("mobile_1", txtMobileNo));
                param.add(new BasicNameValuePair("email_1", txtEmailAddress));
                param.add(new BasicNameValuePair("security_pin", txtSecurityPin));
                param.add(new BasicNameValuePair("security_question", txtQuestion));
                param.add(new BasicNameValuePair("security_answer", txtSecurityAnswer));
                // Network failures and non-JSON answers both come out of this call as a
                // JSONException, which the catch below turns into a null result.
                JSONObject json = jsonParser.makeHttpRequest(REGISTRATION_URL_POST, "POST", param);
                int success = json.getInt(TAG_SUCCESS);
                // Only 1 counts as success. Any other code keeps the user on this screen, but the
                // server's message is still shown.
                if (success == 1) {
                    Intent i = new Intent(CommunicationActivity.this, LoginActivity.class);
                    finish();
                    startActivity(i);
                }
                // If the answer has no message key, getString throws, and the null result leads to
                // the retry message.
                return json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            progressBar.setVisibility(View.GONE);
            // A null result means the request or its parsing failed, so the fixed retry text is
            // shown instead.
            Toast.makeText(CommunicationActivity.this, result != null ? result : TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
        }
    }
}
