/*
 * Shows one product's details and lets the user add it to a wish list or a cart. onCreate reads
 * the product id (extra "cat_id") and a title from the launching intent, wires the two buttons,
 * then starts ProductInfoList. That task posts the id to the server, parses the reply into
 * activity fields and, on code 200, fills the views from those fields. addWishList and addCartList
 * each post the member id and product id, open the wish list or cart screen on code 200, and toast
 * a message. All three tasks write the same fields (code, message, product_id) and share one
 * loading indicator, so each task overwrites what the previous one left.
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

public class ProductListActivity extends BaseActivity implements AppConstant {
    Toolbar toolbar;
    /**
     * One parser instance is shared by all three background tasks.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * cat_id is the id handed in by the caller and is sent as "product_id" in every request;
     * category_id is only filled from the server reply.
     */
    public int cat_id, category_id;
    public int id, code, user_id, quantity, sub_category_id, product_id, product_status, position;
    public Double product_price, discounts, netAmount;
    private TextView category_id_tv, category_name_tv, category_status_tv, category_description_label_tv, category_description_tv;
    private ImageView category_image_path_iv;
    private Button btnWishSubmit,btnCartSubmit;
    private static final String TAG_MESSAGE = "message", TAG_STATUS = "status", TAG_CODE = "code";
    //Products Json Content
    private static final String TAG_PRODUCT = "product", TAG_PRODUCT_ID = "product_id", TAG_CATEGORY_ID = "category_id", TAG_USER_ID = "user_id",
            TAG_SUB_CATEGORY_ID = "sub_category_id", TAG_QUANTITY = "quantity", TAG_PRODUCT_NAME = "product_name", TAG_PRODUCT_DESCRIPTION = "product_description", TAG_PRODUCT_IMAGE_PATH = "product_image_path", TAG_PRODUCT_PRICE = "product_price", TAG_PRODUCT_DISCOUNTS = "discounts", TAG_PRODUCT_POSITION = "position", TAG_PRODUCT_DATE_MODIFIED = "date_modified", TAG_PRODUCT_STATUS = "product_status";
    private AVLoadingIndicatorView progressBar;
    /**
     * p_name comes from the intent and sets the toolbar title, while product_name and the other
     * product strings are filled from the server reply.
     */
    public String message, name, date_modified, product_name, p_name, product_description, product_image_path;
    private int itemCount = 0;
    private Double TotalAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Turns on StrictMode's default thread and VM checks for this process, which log
        // violations such as network or disk access on the main thread.
        StrictMode.enableDefaults();
        Bundle extras = getIntent().getExtras();

        // The member id from preferences is sent later as "user_id" in the wish list and cart
        // requests.
        memId = getPreferencesMemId();
        name = getPreferencesName();
        // The launching intent must carry extras or this line throws; if only "cat_id" is absent,
        // getInt yields 0 and that id is requested.
        cat_id = extras.getInt("cat_id");
        p_name = extras.getString("product_name");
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

        //WISH LIST BUTTON
        btnWishSubmit = (Button) findViewById(R.id.btnWish);
        btnWishSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before each request; when offline, only a toast is shown
                // and no task starts.
                if (isOnline()) {
                    new addWishList().execute();
                } else {
                    Toast.makeText(ProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }

            }
        });
        //CART BUTTON
        btnCartSubmit = (Button) findViewById(R.id.btnCart);
        btnCartSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    new addCartList().execute();
                } else {
                    Toast.makeText(ProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);
        // Runs last so every view and listener exists before the task's onPostExecute writes to
        // the views.
        getData();
    }

    private void getData() {
        if (isOnline()) {
            new ProductInfoList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }


    //Loads the product details
    private class ProductInfoList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {

                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair("product_id", Integer.toString(cat_id)));
                // The caller's id is posted under the key "product_id" to the product URL.
                JSONObject json = jsonParser.makeHttpRequest(PRODUCT_LIST_URL_POST, "POST", param);
                // A reply without a "status" object throws JSONException, which the catch turns
                // into a null result and the try-again toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Any other code still returns the non-null message, so onPostExecute neither
                // fills the views nor shows a toast.
                if (code == 200) {
                    itemCount = 0;
                    TotalAmount = 0d;
                    // A missing "product" key throws JSONException here, ending in the same null
                    // result as a bad status.
                    JSONArray jsonarray = json.getJSONArray(TAG_PRODUCT);
                    if (jsonarray != null) {
                        // Each element overwrites the same fields, so after the loop they hold the
                        // last element; with two products, the views show the second. With an
                        // empty array, the fields keep their earlier values, which are null on a
                        // first load.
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
                            // The discount is subtracted as an absolute amount, e.g. price 250.0
                            // minus discounts 50.0 gives netAmount 200.0.
                            netAmount = (product_price - discounts);
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);
                            itemCount += quantity;
                            // Running totals over all elements, reset above on each successful
                            // load; nets of 200.0 and 150.0 give TotalAmount 350.0.
                            TotalAmount += netAmount;
                        }
                    }
                    return message;
                }
                return message;

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground and reads the code field that the background
         * step set.
         */
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                if (code == 200) {

                    populateViews();

                }
            } else {
                Toast.makeText(ProductListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }


        private void populateViews() {
            // The image URL is Domain, then Project, then the relative path from the reply; the
            // launcher icon shows while the image loads.
            Picasso.with(ProductListActivity.this).load(Domain + Project + product_image_path).placeholder(R.mipmap.ic_launcher).into(category_image_path_iv);
            category_id_tv.setText("Product Id : " + product_id);
            category_name_tv.setText("" + product_name);
            category_description_label_tv.setText("Description");
            category_description_tv.setText("" + product_description);
            // Double values concatenate through Double.toString, so a net of 200 displays as
            // "200.0".
            category_status_tv.setText("MRP : ₹ " + product_price + "\nDiscount : ₹ " + discounts + "\n\nOffer Price : ₹ " + netAmount);
        }
    }
    //ITEM ADD TO LIKE LIST
    private class addWishList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        protected String doInBackground(String... args) {
            // Resets product_id to the id passed in, because ProductInfoList overwrote it with the
            // value from the reply.
            product_id = cat_id;
            // Preset so that a JSON failure before the status is read still leaves a readable text
            // for the toast.
            message = TRY_AGAIN_MESSAGE;
            try {

                List<NameValuePair> param = new ArrayList<NameValuePair>(2);
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                param.add(new BasicNameValuePair("product_id", Integer.toString(product_id)));
                JSONObject json = jsonParser.makeHttpRequest(WISH_ADD_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    // Opens the wish list screen on success; the toast from onPostExecute follows
                    // on this screen.
                    startActivity(new Intent(ProductListActivity.this, WishListActivity.class));
                    // Returns the reply's top-level "message", not the status message; if that key
                    // is absent, getString throws and the null result makes onPostExecute toast
                    // the status message already stored in the message field.
                    return json.getString(TAG_MESSAGE);
                }
                return json.getString(TAG_MESSAGE);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A null result means parsing failed; the fallback toast shows either the preset try-again
         * text or the status message, depending on how far parsing got.
         */
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(ProductListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ProductListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Works like addWishList but also sends a quantity and opens the cart screen on success.
     */
    class addCartList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        protected String doInBackground(String... args) {
            product_id = cat_id;
            // Each tap on the cart button adds exactly one unit.
            quantity = 1;
            message = TRY_AGAIN_MESSAGE;
            try {

                List<NameValuePair> param = new ArrayList<NameValuePair>(3);
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                param.add(new BasicNameValuePair("product_id", Integer.toString(product_id)));
                param.add(new BasicNameValuePair("quantity", Integer.toString(quantity)));
                JSONObject json = jsonParser.makeHttpRequest(CART_ADD_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    startActivity(new Intent(ProductListActivity.this, MyCartListActivity.class));
                    return json.getString(TAG_MESSAGE);
                }
                return json.getString(TAG_MESSAGE);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(ProductListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ProductListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
