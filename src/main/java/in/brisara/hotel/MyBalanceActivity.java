/*
 * Shows the stored member's profile record, including balance and account status, in a set of
 * TextViews. onCreate binds the views and the update button, then getData runs ProfileList, which
 * posts the member id and copies the returned fields into this activity's fields. On code 200,
 * populateViews writes those fields out, with colours chosen by the balance's sign and the status
 * code. onResume calls getData again, so the data is refetched whenever the screen returns to the
 * foreground, such as after MyBalanceUpdateActivity closes.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

public class MyBalanceActivity extends BaseActivity implements AppConstant {

    JSONParser jsonParser = new JSONParser();

    /**
     * Static, so it is shared across instances; onCreate overwrites it before any ProfileList run
     * reads it.
     */
    public static int memId;
    public String name;

    private AVLoadingIndicatorView progressBar;

    Toolbar toolbar;
    private Button btnUpdate;

    public int code;
    public String message;
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";

    private static final String TAG_PROFILE = "profile";
    private static final String TAG_USER_ID = "user_id";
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


    /**
     * Written by ProfileList on the background thread and read by populateViews on the UI thread;
     * the defaults stay in place if the profile array is empty.
     */
    public int customer_id, pincode, customer_status;
    public String customer_name = "", address_1 = "", address_2 = "", city = "", district = "", state = "";
    public String country = "", mobile_1 = "", mobile_2 = "", email_1 = "", email_2 = "", created_date = "";
    /**
     * Starts at zero, so a code-200 response with an empty profile array shows a zero balance.
     */
    public Double balance = 0D;

    private TextView customer_id_tv,customer_name_tv,address_1_tv,address_2_tv,city_tv,district_tv,state_tv,
            country_tv,pincode_tv,mobile_1_tv,mobile_2_tv,email_1_tv,email_2_tv,balance_tv,created_date_tv,
            customer_status_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // get the Logged CustomerId
        memId = getPreferencesMemId();
        name = getPreferencesName();
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);

        customer_id_tv = (TextView)findViewById(R.id.CustomerId);
        customer_name_tv = (TextView)findViewById(R.id.CustomerName);
        address_1_tv = (TextView)findViewById(R.id.Address_1);
        address_2_tv = (TextView)findViewById(R.id.Address_2);
        city_tv = (TextView)findViewById(R.id.City);
        district_tv = (TextView) findViewById(R.id.District);
        state_tv = (TextView)findViewById(R.id.State);
        country_tv = (TextView)findViewById(R.id.Country);
        pincode_tv = (TextView)findViewById(R.id.PinCode);
        mobile_1_tv = (TextView)findViewById(R.id.Mobile_1);
        mobile_2_tv = (TextView)findViewById(R.id.Mobile_2);
        email_1_tv = (TextView)findViewById(R.id.Email_1);
        email_2_tv = (TextView)findViewById(R.id.Email_2);
        balance_tv = (TextView)findViewById(R.id.Balance);
        created_date_tv = (TextView)findViewById(R.id.CreateDate);
        customer_status_tv = (TextView)findViewById(R.id.CustomerStatus);

        btnUpdate = (Button)findViewById(R.id.btnUpdate);
        // Only opens the update screen; the new values arrive through onResume when the user comes
        // back.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MyBalanceActivity.this, MyBalanceUpdateActivity.class);
                startActivity(i);
            }
        });

        // onResume follows onCreate in the lifecycle, so it also calls getData on first display.
        getData();

    }

    private void getData() {
        // When offline, only a toast is shown and the views keep whatever text they already had.
        if (isOnline()) {
            // Load Data Here
            new ProfileList().execute();
        } else {
            Toast.makeText(MyBalanceActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Fetches the profile on a background thread, while onPreExecute and onPostExecute toggle the
     * progress bar on the UI thread around it.
     */
    private class ProfileList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progress bar visible
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                // The member id is sent as its decimal string under user_id; for example, 7
                // becomes user_id=7.
                params.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest(
                        PROFILE_URL_POST, "POST",
                        params);

                // A missing status object, code or message throws JSONException, and the task
                // returns null, which leads to the retry toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                if (code == 200) {

                    // A code-200 response with no profile array throws JSONException here, so the
                    // task returns null.
                    JSONArray jsonarray = json.getJSONArray(TAG_PROFILE);

                    if (jsonarray != null) {

                        // Each element overwrites the same fields, so with several entries the
                        // last one wins. Every field uses a strict getter, so one missing or
                        // mistyped key aborts the whole parse.
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            customer_id = jsonUser.getInt(TAG_CUSTOMER_ID);
                            customer_name  = jsonUser.getString(TAG_CUSTOMER_NAME);
                            address_1  = jsonUser.getString(TAG_ADDRESS_1);
                            address_2  = jsonUser.getString(TAG_ADDRESS_2);
                            city  = jsonUser.getString(TAG_CITY);
                            district  = jsonUser.getString(TAG_DISTRICT);
                            state  = jsonUser.getString(TAG_STATE);
                            country  = jsonUser.getString(TAG_COUNTRY);
                            pincode  = jsonUser.getInt(TAG_PINCODE);
                            mobile_1  = jsonUser.getString(TAG_MOBILE_1);
                            mobile_2  = jsonUser.getString(TAG_MOBILE_2);
                            email_1  = jsonUser.getString(TAG_EMAIL_1);
                            email_2  = jsonUser.getString(TAG_EMAIL_2);
                            balance = jsonUser.getDouble(TAG_BALANCE);
                            created_date = jsonUser.getString(TAG_CREATED_DATE);
                            customer_status = jsonUser.getInt(TAG_CUSTOMER_STATUS);

                        }

                    }
                    // message is returned whatever the code, so onPostExecute checks code again to
                    // decide whether to fill the views.
                    return message;
                } else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // progress bar invisible
            progressBar.setVisibility(View.GONE);
            // A non-null result with a code other than 200 changes nothing on screen and shows no
            // toast.
            if (result != null) {
                // show the profile only on success
                if (code == 200) {
                    populateViews();
                }
            } else {
                Toast.makeText(MyBalanceActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Writes the parsed fields into the views; the empty-string prefixes only turn each value
         * into text.
         */
        private void populateViews() {


            customer_id_tv.setText("Customer Id : " + customer_id);
            customer_name_tv.setText(""+customer_name);
            address_1_tv.setText(""+address_1);
            address_2_tv.setText(""+address_2);
            city_tv.setText(""+city);
            district_tv.setText(""+district);
            state_tv.setText(""+state);
            country_tv.setText(""+country);
            pincode_tv.setText(""+pincode);
            mobile_1_tv.setText("Mobile 1 : "+mobile_1);
            mobile_2_tv.setText("Mobile 2 : "+mobile_2);
            email_1_tv.setText("Email 1 : "+email_1);
            email_2_tv.setText("Email 2 : "+email_2);
            created_date_tv.setText(""+ created_date);
            // The balance uses Java's Double formatting after the prefix; for example, 250.5 shows
            // as 250.5 and 100 shows as 100.0.
            balance_tv.setText("\u20B9 " + balance);
            // The colour depends on the balance's sign: zero, positive and negative each get their
            // own colour.
            if(balance == 0) {
                balance_tv.setTextColor(Color.parseColor("#0000ff"));
            }
            else if(balance > 0) {
                balance_tv.setTextColor(Color.parseColor("#00b70f"));
            }
            else if(balance < 0) {
                balance_tv.setTextColor(Color.parseColor("#ff0000"));
            }

            // Maps status codes 0 to 6 to a label and a colour. Any other code falls to default
            // and leaves the view's current text and colour; for example, status 3 shows 'Basic
            // Plan', while 9 changes nothing.
            switch( customer_status) {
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
}
