/*
 * Shows one product reached from the wish list and lets the user either remove its wish entry or
 * move it to the cart. onCreate reads the member id and the cid, pid and product_name extras,
 * wires the two buttons and starts ProductInfoList, which posts pid, parses the product into
 * activity fields and fills the views on the UI thread. RemoveWishList posts cid as the wish id;
 * addCartList posts memId, pid and a quantity of one and, on a 200 code, runs RemoveWishList's
 * background step inline before opening the cart. All three tasks share the code and message
 * fields and the one progress bar, and each is started only after an isOnline check.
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

public class WishRemoveProductListActivity extends BaseActivity implements AppConstant {

    /**
     * Keys of the JSON replies; each reply is expected to carry a status object holding code and
     * message, and a product reply also an array under product.
     */
    private static final String TAG_PRODUCT = "product";
    private static final String TAG_PRODUCT_ID="product_id";
    private static final String TAG_QUANTITY="quantity";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_SUB_CATEGORY_ID = "sub_category_id";
    private static final String TAG_PRODUCT_NAME = "product_name";
    private static final String TAG_PRODUCT_DESCRIPTION="product_description";
    private static final String TAG_PRODUCT_IMAGE_PATH ="product_image_path";
    private static final String TAG_PRODUCT_PRICE="product_price";
    private static final String TAG_PRODUCT_DISCOUNTS="discounts";
    private static final String TAG_PRODUCT_POSITION="position";
    private static final String TAG_PRODUCT_DATE_MODIFIED="date_modified";
    private static final String TAG_PRODUCT_STATUS="product_status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_WISH_ID = "wish_id";
    private static final String TAG_USER_ID = "user_id";

    private Button btnWishSubmit,btnCartSubmit;
    private AVLoadingIndicatorView progressBar;
    /**
     * One parser instance serves all three tasks, so a cart add and its inline wish removal go
     * through the same object one after the other.
     */
    JSONParser jsonParser = new JSONParser();

    private TextView category_id_tv,category_name_tv,category_description_label_tv,category_description_tv,category_status_tv;
    private ImageView category_image_path_iv;

    Toolbar toolbar;
    /**
     * code and message hold the status of the most recent reply parsed by any task; the
     * onPostExecute methods read them after the background step finishes.
     */
    public int code,wish_id;
    public String message,p_name;
    /**
     * Product fields are filled by ProductInfoList on the background thread and read by
     * populateViews once onPostExecute runs.
     */
    public int id,user_id,cid,pid,product_id,category_id,sub_category_id,quantity,position,product_status;
    public String name,product_name,product_description,product_image_path,date_modified;
    public Double product_price,discounts,netAmount;

    /**
     * Running totals, rebuilt from zero on each 200 reply of ProductInfoList.
     */
    private int itemCount = 0;
    private Double TotalAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_product);

        // enableDefaults turns on the default thread and VM policies, which log violations such as
        // network or disk use on the main thread.
        StrictMode.enableDefaults();
        Bundle bundle = getIntent().getExtras();

        // memId is later sent as user_id by addCartList.
        memId = getPreferencesMemId();
        name = getPreferencesName();

        // The extras bundle must be present and carry the cid and pid ints and a product_name
        // string; a missing int extra reads as 0.
        cid = bundle.getInt("cid");
        pid = bundle.getInt("pid");
        p_name = bundle.getString("product_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so the action bar shows the passed product
        // name.
        toolbar.setTitle(p_name);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        category_id_tv = (TextView)findViewById(R.id.CategoryId);
        category_name_tv = (TextView)findViewById(R.id.CategoryName);
        category_description_label_tv = (TextView)findViewById(R.id.Description);
        category_description_tv = (TextView)findViewById(R.id.CategoryDescription);
        category_status_tv = (TextView)findViewById(R.id.CategoryStatus);
        category_image_path_iv = (ImageView)findViewById(R.id.ImagePath);

        btnWishSubmit = (Button) findViewById(R.id.btnWish);
        btnWishSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeWish();
            }
        });

        btnCartSubmit = (Button) findViewById(R.id.btnCart);
        btnCartSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked at tap time; when offline no task starts and only a toast
                // appears.
                if(isOnline()) {
                    new addCartList().execute();
                }
                else {
                    Toast.makeText(WishRemoveProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        category_image_path_iv = (ImageView)findViewById(R.id.ImagePath);

        // Loading starts only after every view is bound, since populateViews writes into these
        // fields.
        getData();
    }

    private void removeWish() {
        if(isOnline()) {
            new RemoveWishList().execute();
        }
        else {
            Toast.makeText(WishRemoveProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the wish id and reports the reply message; when run inline from addCartList only
     * doInBackground executes, so no progress bar or toast of its own appears.
     */
    private class RemoveWishList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            // The wish list entry id arrives in the "cid" extra
            wish_id = cid;
            // Preset so that, if parsing fails before the status is read, onPostExecute shows the
            // retry text.
            message = TRY_AGAIN_MESSAGE;

            try {
                List<NameValuePair> param = new ArrayList<>(1);
                param.add(new BasicNameValuePair("wish_id", Integer.toString(wish_id)));

                JSONObject json = jsonParser.makeHttpRequest(WISH_REMOVE_URL_POST,
                        "POST", param);

                // A reply without a status object, or with a non-int code, throws JSONException
                // and leads to a null result.
                JSONObject jsonstatus = json.getJSONObject(TAG_STATUS);
                code = jsonstatus.getInt(TAG_CODE);
                message = jsonstatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    // On success the wish list screen is opened straight from the background step,
                    // before the toast is shown.
                    startActivity(new Intent(WishRemoveProductListActivity.this, WishListActivity.class));
                    // The returned text is the top-level message, not the status message; if it is
                    // absent the JSONException path returns null and the status message stored in
                    // message is toasted instead.
                    return json.getString(TAG_MESSAGE);
                }
                else {
                    return json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(WishRemoveProductListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(WishRemoveProductListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    private void getData() {
        if(isOnline()) {
            new ProductInfoList().execute();
        }
        else {
            Toast.makeText(WishRemoveProductListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the product by pid, copies its fields into the activity and then shows them.
     */
    private class ProductInfoList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                List<NameValuePair> param = new ArrayList<>(1);
                param.add(new BasicNameValuePair("product_id", Integer.toString(pid)));

                JSONObject json = jsonParser.makeHttpRequest(PRODUCT_LIST_URL_POST,
                        "POST", param);

                JSONObject jsonstatus = json.getJSONObject(TAG_STATUS);
                code = jsonstatus.getInt(TAG_CODE);
                message = jsonstatus.getString(TAG_MESSAGE);
                if (code == 200) {

                    // Totals are reset before the loop so a repeated run does not add to the
                    // previous values.
                    itemCount = 0;
                    TotalAmount = 0.0;
                    JSONArray jsonarray = json.getJSONArray(TAG_PRODUCT);
                    // With several products in the array the single fields keep the last element's
                    // values, while itemCount and TotalAmount sum over all of them.
                    if (jsonarray != null) {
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
                            // Offer price is price minus discount, e.g. 250.0 and 50.0 give a
                            // netAmount of 200.0.
                            netAmount = product_price - discounts;
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);

                            itemCount = itemCount + quantity;
                            TotalAmount = TotalAmount + netAmount;
                        }
                    }
                    // Both branches return the status message, so a non-200 reply is still
                    // non-null; onPostExecute then checks code to decide whether to fill the
                    // views.
                    return message;
                }
                else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // A non-200 reply shows neither the views nor a toast.
                if (code == 200) {
                    populateViews();
                }
            } else {
                // A null result means a JSONException, so the fixed retry text is shown rather
                // than message.
                Toast.makeText(WishRemoveProductListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        private void populateViews() {
            // The image URL is Domain, Project and the relative path joined; the launcher icon
            // shows while the image loads.
            Picasso.with(WishRemoveProductListActivity.this).load(Domain + Project+product_image_path).placeholder(R.mipmap.ic_launcher).into(category_image_path_iv);
            category_id_tv.setText("Product Id : "+product_id);
            category_name_tv.setText(""+product_name);
            category_description_label_tv.setText("Description");
            category_description_tv.setText(""+product_description);
            // Prices print with Double's default toString after the currency sign, e.g. 250.0
            // rather than 250.
            category_status_tv.setText("MRP : \u20B9 "+product_price+"\nDiscount : \u20B9 "+discounts+"\n\nOffer Price : \u20B9 "+netAmount);
        }
    }

    /**
     * Background Async Task to add the product to the cart
     */
    private class addCartList extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread show the loading indicator
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            // A cart add always uses the shown product and a quantity of one, overwriting the
            // product_id and quantity loaded earlier.
            product_id = pid;
            quantity = 1;
            message = TRY_AGAIN_MESSAGE;

            try {
                // Building Parameters
                List<NameValuePair> param = new ArrayList<>(3);
                // memId goes out as user_id, followed by product_id and quantity.
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                param.add(new BasicNameValuePair("product_id", Integer.toString(product_id)));
                param.add(new BasicNameValuePair("quantity", Integer.toString(quantity)));

                JSONObject json = jsonParser.makeHttpRequest(CART_ADD_URL_POST,
                        "POST", param);

                JSONObject jsonstatus = json.getJSONObject(TAG_STATUS);
                code = jsonstatus.getInt(TAG_CODE);
                message = jsonstatus.getString(TAG_MESSAGE);
                if (code == 200) {

                    // Removed here, on this thread, so that the wish list it opens lies below the cart
                    new RemoveWishList().doInBackground();
                    // The inline removal also overwrites code and message with its own reply, so
                    // after a JSONException there the field holds the removal's status text.
                    startActivity(new Intent(WishRemoveProductListActivity.this, MyCartListActivity.class));

                    // The toast text comes from this cart reply's top-level message, not from the
                    // removal reply.
                    return json.getString(TAG_MESSAGE);
                } else {
                    return json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // null is reached only after a JSONException; message then holds the retry text or
            // whichever status message was read last.
            return null;

        }

        /**
         * After completing background task hide the loading indicator and show the result
         * **/
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(WishRemoveProductListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(WishRemoveProductListActivity.this, message, Toast.LENGTH_LONG).show();
            }

        }

    }
}
