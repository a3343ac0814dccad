/*
 * Loads the signed-in customer's profile from the server when the screen opens and lets the user
 * edit and post back the address, contact and email fields. onCreate reads the stored member id,
 * binds the views and calls getData, which starts ProfileList in the background. ProfileList posts
 * the id, copies the returned profile into the activity's fields, and populateViews then writes
 * those fields into the views. The Update button checks the inputs and starts ProfileUpdateList,
 * which posts the edited values with the member id and opens MyBalanceActivity when the code is
 * 200. Both tasks pass the server status to their onPostExecute through the shared code and
 * message fields.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceUpdateActivity extends BaseActivity implements AppConstant {

    Toolbar toolbar;

    /**
     * Keys of the status object that both responses are read through; a code of 200 is taken as
     * success.
     */
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_PROFILE = "profile";

    /**
     * Keys of a profile entry in the load response; the update request also uses them as POST
     * parameter names, so one set of names serves both directions.
     */
    private static final String TAG_CUSTOMER_ID = "customer_id";
    private static final String TAG_CUSTOMER_NAME = "customer_name";
    private static final String TAG_ADDRESS_1 = "address_1";
    private static final String TAG_ADDRESS_2 = "address_2";
    private static final String TAG_CITY = "city";
    private static final String TAG_DISTRICT = "district";
    private static final String TAG_STATE = "state";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_PINCODE = "pincode";
    private static final String TAG_MOBILE_1 = "mobile_1";
    private static final String TAG_MOBILE_2 = "mobile_2";
    private static final String TAG_EMAIL_1 = "email_1";
    private static final String TAG_EMAIL_2 = "email_2";
    private static final String TAG_BALANCE = "balance";
    private static final String TAG_CREATED_DATE = "created_date";
    private static final String TAG_CUSTOMER_STATUS = "customer_status";
    private static final String TAG_USER_ID = "user_id";

    /**
     * One parser instance is shared by the load task and the update task.
     */
    JSONParser jsonParser = new JSONParser();

    private AVLoadingIndicatorView progressBar;
    private TextView customer_id_tv,customer_name_tv,balance_tv,created_date_tv,customer_status_tv;

    /**
     * Set from preferences in onCreate before any request is started, and sent as user_id by both
     * tasks.
     */
    public static int memId;

    private EditText address_1_tv,address_2_tv,city_tv,district_tv,state_tv,country_tv,pincode_tv,mobile_1_tv,mobile_2_tv,email_1_tv,email_2_tv;

    /**
     * Trimmed copies of the edit boxes, written by the click handler and written again by
     * ProfileUpdateList just before it posts them.
     */
    private String address_1_txt,address_2_txt,city_txt,district_txt,state_txt,country_txt,pincode_txt,mobile_1_txt,mobile_2_txt,email_1_txt,email_2_txt;

    private Button btnUpdate;

    /**
     * Filled by ProfileList on its background thread and read by populateViews; code and message
     * always hold the result of whichever task finished last.
     */
    public int code,user_id, customer_id, pincode, customer_status;
    public String message,name,customer_name="",address_1="",address_2="",city="",district="",state="",country="",mobile_1="",mobile_2="",email_1="",email_2="";
    /**
     * Stays 0 until a profile is loaded, so populateViews would show "₹ 0.0".
     */
    public Double balance = 0D;
    public String created_date="";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_profile_update);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memId = getPreferencesMemId();
        name = getPreferencesName();
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        customer_id_tv = (TextView)findViewById(R.id.CustomerId);
        customer_name_tv = (TextView)findViewById(R.id.CustomerName);
        address_1_tv = (EditText)findViewById(R.id.Address_1);
        address_2_tv = (EditText)findViewById(R.id.Address_2);
        city_tv = (EditText)findViewById(R.id.City);
        district_tv = (EditText)findViewById(R.id.District);
        state_tv = (EditText)findViewById(R.id.State);
        country_tv = (EditText)findViewById(R.id.Country);
        pincode_tv = (EditText)findViewById(R.id.PinCode);
        mobile_1_tv = (EditText)findViewById(R.id.Mobile_1);
        mobile_2_tv = (EditText)findViewById(R.id.Mobile_2);
        email_1_tv = (EditText)findViewById(R.id.Email_1);
        email_2_tv = (EditText)findViewById(R.id.Email_2);
        balance_tv = (TextView)findViewById(R.id.Balance);
        created_date_tv = (TextView)findViewById(R.id.CreateDate);
        customer_status_tv = (TextView)findViewById(R.id.CustomerStatus);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        // Validation runs in three stages, and each failing stage shows its own toast and starts
        // no request.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a field that holds only spaces counts as empty in the check
                // below.
                address_1_txt = address_1_tv.getText().toString().trim();
                address_2_txt = address_2_tv.getText().toString().trim();
                city_txt = city_tv.getText().toString().trim();
                district_txt = district_tv.getText().toString().trim();
                state_txt = state_tv.getText().toString().trim();
                country_txt = country_tv.getText().toString().trim();
                pincode_txt = pincode_tv.getText().toString().trim();
                mobile_1_txt = mobile_1_tv.getText().toString().trim();
                mobile_2_txt = mobile_2_tv.getText().toString().trim();
                email_1_txt = email_1_tv.getText().toString().trim();
                email_2_txt = email_2_tv.getText().toString().trim();

                // Every editable field must be non-empty, including both mobiles and both emails;
                // for example, a blank second address line shows the empty-fields toast.
                if (!address_1_txt.isEmpty() && !address_2_txt.isEmpty() && !city_txt.isEmpty() && !district_txt.isEmpty() && !district_txt.isEmpty() && !state_txt.isEmpty() && !country_txt.isEmpty() && !pincode_txt.isEmpty() && !mobile_1_txt.isEmpty() && !mobile_2_txt.isEmpty() && !email_1_txt.isEmpty() && !email_2_txt.isEmpty()) {

                    // Emails are checked only after the emptiness test, so isEmailValid never
                    // receives an empty string here.
                    if (isEmailValid(email_1_txt) && isEmailValid(email_2_txt)) {

                        if (isOnline()) {

                            // A new task object is created for each click because an AsyncTask
                            // instance can be executed only once.
                            new ProfileUpdateList().execute();

                        } else {
                            Toast.makeText(MyBalanceUpdateActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                        }

                    }else{
                            Toast.makeText(getApplicationContext(), "Please type valid Email Id!", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Try Again ! Some fields are Empty!", Toast.LENGTH_LONG).show();

                }
            }
        });

        // Called after all views are bound, because populateViews writes into them once the load
        // finishes.
        getData();
    }

    private void getData() {

        if (isOnline()) {

            new ProfileList().execute();

        } else {
            Toast.makeText(MyBalanceUpdateActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches the profile for memId and fills the activity's fields, then shows them when the
     * server reports code 200.
     */
    private class ProfileList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator stays visible until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The profile request carries only the user_id parameter.
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);

                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest(PROFILE_URL_POST, "POST", param);
                // The status object is read before the profile array; if either key is missing, a
                // JSONException is thrown and the task returns null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_PROFILE);
                    if (jsonarray != null) {
                        // Each entry overwrites the same fields, so with two entries the second
                        // one's values are shown, and an empty array leaves the defaults in place.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            customer_id = jsonUser.getInt(TAG_CUSTOMER_ID);
                            customer_name = jsonUser.getString(TAG_CUSTOMER_NAME);
                            address_1 = jsonUser.getString(TAG_ADDRESS_1);
                            address_2 = jsonUser.getString(TAG_ADDRESS_2);
                            city = jsonUser.getString(TAG_CITY);
                            district = jsonUser.getString(TAG_DISTRICT);
                            state = jsonUser.getString(TAG_STATE);
                            country = jsonUser.getString(TAG_COUNTRY);
                            // The pincode is read as an int, so a non-numeric value throws and the
                            // whole load falls back to the retry toast.
                            pincode = jsonUser.getInt(TAG_PINCODE);
                            mobile_1 = jsonUser.getString(TAG_MOBILE_1);
                            mobile_2 = jsonUser.getString(TAG_MOBILE_2);
                            email_1 = jsonUser.getString(TAG_EMAIL_1);
                            email_2 = jsonUser.getString(TAG_EMAIL_2);
                            balance = jsonUser.getDouble(TAG_BALANCE);
                            created_date = jsonUser.getString(TAG_CREATED_DATE);
                            customer_status = jsonUser.getInt(TAG_CUSTOMER_STATUS);
                        }
                    }

                    // Both branches return the status message, so the result is non-null whenever
                    // the status parsed, and onPostExecute decides by code rather than by the
                    // result.
                    return message;
                } else {

                    return message;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This line is reached only after a JSONException.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // A null result shows the generic retry toast; a non-200 code with a message shows
            // nothing and leaves the views empty.
            if (result != null) {

                if (code == 200) {

                    populateViews();
                }

            } else {
                Toast.makeText(MyBalanceUpdateActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the UI thread from onPostExecute, only after a code of 200.
         */
        private void populateViews() {

            customer_id_tv.setText("Customer Id : " + customer_id);
            customer_name_tv.setText("" + customer_name);
            address_1_tv.setText("" + address_1);
            address_2_tv.setText("" + address_2);
            city_tv.setText("" + city);
            district_tv.setText("" + district);
            state_tv.setText("" + state);
            country_tv.setText("" + country);
            pincode_tv.setText("" + pincode);
            mobile_1_tv.setText("" + mobile_1);
            mobile_2_tv.setText("" + mobile_2);
            email_1_tv.setText("" + email_1);
            email_2_tv.setText("" + email_2);
            created_date_tv.setText("" + created_date);
            // The double is appended in its default string form, so 150.5 shows as "₹ 150.5".
            balance_tv.setText("₹ " + balance);

            // The text colour depends on the sign of the balance, with separate colours for zero,
            // positive and negative.
            if (balance == 0.00) {
                balance_tv.setTextColor(Color.parseColor("#0000ff"));
            } else if (balance > 0.00) {
                balance_tv.setTextColor(Color.parseColor("#00b70f"));
            } else if (balance < 0.00) {
                balance_tv.setTextColor(Color.parseColor("#ff0000"));
            }

            // Maps status codes 0 to 6 to a label and a colour; any other value leaves the status
            // view as it was.
            switch (customer_status) {
                case 0:
                    customer_status_tv.setText("Awaiting for Admin Approval");
                    customer_status_tv.setTextColor(Color.parseColor("#ffc700"));
                    break;
                case 1:
                    customer_status_tv.setText("Verification");
                    customer_status_tv.setTextColor(Color.parseColor("#00d4ff"));
                    break;
                case 2:
                    customer_status_tv.setText("Processing");
                    customer_status_tv.setTextColor(Color.parseColor("#0000ff"));
                    break;
                case 3:
                    customer_status_tv.setText("Basic Plan");
                    customer_status_tv.setTextColor(Color.parseColor("#00b70f"));
                    break;
                case 4:
                    customer_status_tv.setText("Rejected");
                    customer_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    break;
                case 5:
                    customer_status_tv.setText("Expired");
                    customer_status_tv.setTextColor(Color.parseColor("#ff0077"));
                    break;
                case 6:
                    customer_status_tv.setText("Business Plan");
                    customer_status_tv.setTextColor(Color.parseColor("#ee00ff"));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Posts the edited profile fields and reports the server's reply in a toast.
     */
    private class ProfileUpdateList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            // The edit boxes are read again here rather than reusing the values the click handler
            // checked.
            address_1_txt = address_1_tv.getText().toString().trim();
            address_2_txt = address_2_tv.getText().toString().trim();
            city_txt = city_tv.getText().toString().trim();
            district_txt = district_tv.getText().toString().trim();
            state_txt = state_tv.getText().toString().trim();
            country_txt = country_tv.getText().toString().trim();
            pincode_txt = pincode_tv.getText().toString().trim();
            mobile_1_txt = mobile_1_tv.getText().toString().trim();
            mobile_2_txt = mobile_2_tv.getText().toString().trim();
            email_1_txt = email_1_tv.getText().toString().trim();
            email_2_txt = email_2_tv.getText().toString().trim();
            // Preset so that onPostExecute still has text to show if parsing fails before the
            // server's message is read.
            message = TRY_AGAIN_MESSAGE;

            try {
                // Twelve parameters are sent: the member id plus the eleven editable fields.
                List<NameValuePair> param = new ArrayList<NameValuePair>(12);

                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                param.add(new BasicNameValuePair(TAG_ADDRESS_1, address_1_txt));
                param.add(new BasicNameValuePair(TAG_ADDRESS_2, address_2_txt));
                param.add(new BasicNameValuePair(TAG_CITY, city_txt));
                param.add(new BasicNameValuePair(TAG_DISTRICT, district_txt));
                param.add(new BasicNameValuePair(TAG_STATE, state_txt));
                param.add(new BasicNameValuePair(TAG_COUNTRY, country_txt));
                // The pincode is sent as the trimmed text, without parsing it to a number.
                param.add(new BasicNameValuePair(TAG_PINCODE, pincode_txt));
                param.add(new BasicNameValuePair(TAG_MOBILE_1, mobile_1_txt));
                param.add(new BasicNameValuePair(TAG_MOBILE_2, mobile_2_txt));
                param.add(new BasicNameValuePair(TAG_EMAIL_1, email_1_txt));
                param.add(new BasicNameValuePair(TAG_EMAIL_2, email_2_txt));

                JSONObject json = jsonParser.makeHttpRequest(PROFILE_UPDATE_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // On success this task opens MyBalanceActivity itself, before onPostExecute shows
                // the toast.
                if (code == 200) {
                    Intent regIntent = new Intent(MyBalanceUpdateActivity.this, MyBalanceActivity.class);
                    startActivity(regIntent);

                    // The message returned here comes from the top level of the response, not from
                    // the status object; if it is absent, the JSONException makes the result null
                    // and the toast falls back to the status message read above.
                    return json.getString(TAG_MESSAGE);
                } else {

                    return json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // When the result is null, message holds either the preset retry text or the status
            // message, depending on how far parsing got.
            if (result != null)
                Toast.makeText(MyBalanceUpdateActivity.this, result, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(MyBalanceUpdateActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }
}
