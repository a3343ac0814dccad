/*
 * Shows one product's details and, from the wish button, posts the member id and a cart row id to
 * the cart update endpoint. onCreate reads the member id from preferences and the cid, pid and
 * product_name extras. ProductInfoList then posts pid to the product list endpoint and fills the
 * views. RemoveCartList sends the update and opens MyCartListActivity when the server answers 200.
 * Both tasks write the shared code and message fields, and each shows the loading bar in
 * onPreExecute and hides it in onPostExecute, whatever the result.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartRemoveProductListActivity extends BaseActivity implements AppConstant {
    JSONParser jsonParser = new JSONParser();
    /**
     * JSON keys read from server replies: the status object carries code and message, and product
     * is the array of product rows.
     */
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_PRODUCT = "product";
    private static final String TAG_PRODUCT_NAME="product_name";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_PRODUCT_ID = "product_id";
    private static final String TAG_SUB_CATEGORY_ID = "sub_category_id";
    private static final String TAG_PRODUCT_DESCRIPTION = "product_description";
    private static final String TAG_PRODUCT_IMAGE_PATH = "product_image_path";
    private static final String TAG_PRODUCT_PRICE = "product_price";
    private static final String TAG_PRODUCT_DISCOUNTS = "discounts";
    private static final String TAG_PRODUCT_POSITION = "position";
    private static final String TAG_PRODUCT_DATE_MODIFIED = "date_modified";
    private static final String TAG_PRODUCT_STATUS = "product_status";
    private static final String TAG_QUANTITY = "quantity";
    private static final String TAG_CART_ID ="id";
    /**
     * Reply values written in doInBackground and read on the main thread in onPostExecute or
     * populateViews; AsyncTask makes the background writes visible there.
     */
    public int code;
    public String name;
    public String message;
    public int quantity;
    public int product_id;
    public int category_id;
    public int sub_category_id;
    public String product_name;
    public String product_description;
    public String product_image_path;
    public Double product_price;
    public Double discounts;
    public Double netAmount;
    public int position;
    public String date_modified;
    public String date_created;
    public int product_status;
    public int id;
    public int user_id;
    public int your_cart_id;
    Toolbar toolbar;

    private TextView category_id_tv;
    private TextView category_name_tv;
    private TextView category_status_tv;
    private TextView category_description_label_tv;
    private TextView category_description_tv;
    private ImageView category_image_path_iv;

    /**
     * Running totals over the product array, reset to zero at the start of each parse of a 200
     * reply.
     */
    private int itemCount = 0;
    private Double TotalAmount = 0.0;
    /**
     * cid is the cart row id posted by RemoveCartList and pid the product to show; both come from
     * the launching intent's extras.
     */
    public int cid;
    public int pid;
    public String p_name;
    private AVLoadingIndicatorView progressBar;
    private Button btnWishSubmit;
    private Button btnCartSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_product);
        // StrictMode.enableDefaults turns on detection of main-thread disk and network use and
        // other violations, logging each; the network calls here stay in AsyncTask background
        // threads.
        StrictMode.enableDefaults();
        // The screen requires extras: getExtras returns null when the intent has none, and then
        // getInt throws. A missing key only yields 0 for cid or pid and null for product_name.
        Bundle bundle = getIntent().getExtras();
        memId = getPreferencesMemId();
        name = getPreferencesName();
        cid = bundle.getInt("cid");
        pid = bundle.getInt("pid");
        p_name = bundle.getString("product_name");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(p_name);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        category_id_tv = (TextView) findViewById(R.id.CategoryId);
        category_name_tv = (TextView) findViewById(R.id.CategoryName);
        category_description_label_tv = (TextView) findViewById(R.id.Description);
        category_description_tv = (TextView) findViewById(R.id.CategoryDescription);
        category_status_tv = (TextView) findViewById(R.id.CategoryStatus);
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);
        btnWishSubmit   = (Button) findViewById(R.id.btnWish);
        btnWishSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Connectivity is checked before each request; when offline, only a toast is shown
                // and no task starts.
                if (isOnline()) {
                    new RemoveCartList().execute();
                } else {
                    Toast.makeText(CartRemoveProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);
        getData();
    }

    private void getData() {
        if (isOnline()) {
            new ProductInfoList().execute();
        } else Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
    }


    /**
     * AsyncTask to get product details
     */
    private class ProductInfoList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the status message, or null when the reply lacks a key the code reads.
         * getJSONArray throws instead of returning null, so a missing product array also ends here
         * with null.
         */
        protected String doInBackground(String... args){
            try{
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("product_id", Integer.toString(pid)));
                JSONObject json = jsonParser.makeHttpRequest(AppConstant.PRODUCT_LIST_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    itemCount=0;
                    TotalAmount=0.0;
                    JSONArray jsonarray = json.getJSONArray(TAG_PRODUCT);
                    if (jsonarray != null) {
                        // With several rows, the display fields keep the last row's values, while
                        // itemCount and TotalAmount add up over all rows.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            user_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            product_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            quantity = jsonUser.getInt(TAG_PRODUCT_ID);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            sub_category_id = jsonUser.getInt(TAG_SUB_CATEGORY_ID);
                            product_name = jsonUser.getString(TAG_PRODUCT_NAME);
                            product_description = jsonUser.getString(TAG_PRODUCT_DESCRIPTION);
                            product_image_path = jsonUser.getString(TAG_PRODUCT_IMAGE_PATH);
                            product_price = jsonUser.getDouble(TAG_PRODUCT_PRICE);
                            discounts = jsonUser.getDouble(TAG_PRODUCT_DISCOUNTS);
                            // Offer price is price minus discount: price 120.0 and discounts 20.0
                            // give 100.0, shown as Offer Price : ₹ 100.0.
                            netAmount = product_price-discounts;
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);
                            itemCount = itemCount + quantity;
                            TotalAmount = TotalAmount+netAmount;
                        }
                    }
                    return message;
                } else return message;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the JSON could not be parsed: no fields are shown, only a toast.
            progressBar.setVisibility(View.GONE);
            // A non-null result with any code other than 200 leaves the views empty and shows no
            // message.
            if (result != null) {
                if (code == 200) populateViews();
            } else Toast.makeText(CartRemoveProductListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
        }

        private void populateViews() {
            // The image path from the server is relative and is appended to the same Domain and
            // Project prefix as the endpoints; Picasso shows the launcher icon until the image
            // loads.
            Picasso.with(CartRemoveProductListActivity.this).load(Domain + Project + product_image_path).placeholder(R.mipmap.ic_launcher).into(category_image_path_iv);
            category_id_tv.setText("Product Id : " + product_id);
            category_name_tv.setText("" + product_name);
            category_description_label_tv.setText("Description");
            category_description_tv.setText("" + product_description);
            category_status_tv.setText("MRP : \u20B9 " + product_price + "\nDiscount : \u20B9 " + discounts + "\n\nOffer Price : \u20B9 " + netAmount);
        }
    }

    private class RemoveCartList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Posts the member id as user_id and cid as the cart row id. message is preset to the
         * try-again text, so a failure before the status is read still has a message to show.
         */
        protected String doInBackground(String... args){
            your_cart_id = cid;
            message = TRY_AGAIN_MESSAGE;
            try{
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                param.add(new BasicNameValuePair("id", Integer.toString(your_cart_id)));
                JSONObject json = jsonParser.makeHttpRequest(AppConstant.CART_REMOVE_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    // The cart list is started before the top-level message is read, so on a 200
                    // reply it opens even if reading that message then fails.
                    startActivity(new Intent(CartRemoveProductListActivity.this,MyCartListActivity.class));
                    // The toast text comes from the top-level message key, not the status message
                    // read above. If that key is missing, getString throws, the task returns null
                    // and onPostExecute shows the status message instead.
                    return json.getString(TAG_MESSAGE);
                } else return json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A null result shows whatever message holds: the try-again text when the status
            // object was unreadable, otherwise the server's status message.
            if (result != null) Toast.makeText(CartRemoveProductListActivity.this, result, Toast.LENGTH_LONG).show();
            else Toast.makeText(CartRemoveProductListActivity.this, message, Toast.LENGTH_LONG).show();
        }
    }
}
