/*
 * Shows the items of one order's cart, fetched from the server, and lets the user start an online
 * payment for them. onCreate reads cat_id, o_id and d_status from the launching intent, sets up
 * the views and calls getData, which onResume calls again. getData starts a GetProductDataList
 * task that posts the user and cart ids and parses the reply into cart rows and running totals.
 * Its onPostExecute then copies the rows into MyCartDataList, the list the adapter reads, and
 * updates the count and amount labels. The payment button checks those totals before offering to
 * open the payment page in a browser.
 */
package in.brisara.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The totals itemCount and TotalAmount are activity fields that the background task resets and
 * refills on each load and the payment click handler reads later.
 */
public class MyDeliverCartListActivity extends BaseActivity implements AppConstant {

    /**
     * These fields, down to discounts, are scratch values overwritten for each JSON row in
     * doInBackground before being passed to the MyCart constructor; after a load they hold the
     * values of the last row.
     */
    public int quantity, position;
    public Double netAmount;
    public int user_id, cart_id, category_id, sub_category_id, id, product_id, product_status, cart_status, code;
    public String date_created, product_name, product_description, product_image_path, message, date_modified;
    public MyCart CurrentMyCartList;
    public ArrayAdapter<MyCart> MyCartAdapter;
    public Double product_price, discounts;
    /**
     * Set to 1 once at least one cart row is parsed and left at 0 otherwise; onPostExecute uses it
     * to choose between binding the list and showing the empty-cart text.
     */
    public int lCount;
    JSONParser jsonParser = new JSONParser();
    /**
     * Backing list of the adapter: ArrayAdapter is given this same list, so onPostExecute refills
     * it in place rather than replacing it.
     */
    public List<MyCart> MyCartDataList = new ArrayList<MyCart>();
    private ListView list;
    private TextView offerBanner, itemCountTextView, checkOutAmount, makePayment_tv;
    private AVLoadingIndicatorView progressBar;
    /**
     * Never changed, so it only supplies the zero amount shown before the first load; afterwards
     * the label shows TotalAmount.
     */
    private BigDecimal checkoutAmount = new BigDecimal(BigInteger.ZERO);
    /**
     * itemCount is the sum of quantities, not the number of rows, and TotalAmount is the sum of
     * net price times quantity; both are zeroed at the start of each load.
     */
    private int itemCount = 0;
    private Double TotalAmount = 0.0;
    /**
     * Read from the intent extras: cat_id is sent to the server as cart_id, o_id only appears in
     * the toolbar title, and d_status decides whether the payment button shows.
     */
    private int cat_id, o_id, d_status;
    public String name;
    /**
     * JSON keys read from the status object of the reply and from each element of its cart array.
     */
    private static final String TAG_PRODUCT_POSITION = "position";
    private static final String TAG_PRODUCT_ID = "product_id";
    private static final String TAG_PRODUCT_PRICE = "product_price";
    private static final String TAG_PRODUCT_NAME = "product_name";
    private static final String TAG_PRODUCT_IMAGE_PATH = "product_image_path";
    private static final String TAG_PRODUCT_DESCRIPTION = "product_description";
    private static final String TAG_PRODUCT_STATUS = "product_status";
    private static final String TAG_SUB_CATEGORY_ID = "sub_category_id";
    private static final String TAG_PRODUCT_DISCOUNTS = "discounts";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_PRODUCT_DATE_MODIFIED = "date_modified";
    private static final String TAG_CODE = "code";
    private static final String TAG_ID = "id";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_DATE_CREATED = "date_created";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_QUANTITY = "quantity";
    private static final String TAG_CART = "cart";
    private static final String TAG_CART_STATUS = "cart_status";
    private static final String TAG_CART_ID = "cart_id";
    /**
     * Member id from stored preferences, sent as user_id with every cart request.
     */
    public static int memId;
    Toolbar toolbar;
    public TextView Display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        StrictMode.enableDefaults();
        // Message view for the empty-cart case, hidden until a load finishes with no rows.
        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        memId = getPreferencesMemId();
        name = getPreferencesName();
        StrictMode.enableDefaults();
        // The extras are used without a null check, so the activity must be started with an intent
        // that has extras; a missing int key yields 0.
        Bundle extras = getIntent().getExtras();
        cat_id = extras.getInt("cat_id");
        o_id = extras.getInt("o_id");
        d_status = extras.getInt("d_status");

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Shipping No : " + o_id);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        offerBanner = (TextView) findViewById(R.id.new_offers_banner);
        itemCountTextView = (TextView) findViewById(R.id.item_count);
        itemCountTextView.setSelected(true);
        itemCountTextView.setText(String.valueOf(itemCount));
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        checkOutAmount.setSelected(true);
        checkOutAmount.setText(Money.rupees(checkoutAmount).toString());
        offerBanner.setSelected(true);
        makePayment_tv = (TextView) findViewById(R.id.checkout);
        // The payment button is hidden for d_status 3 through 6 inclusive and shown for any other
        // value, e.g. 2 or 7.
        if (d_status > 2 && d_status < 7) {
            makePayment_tv.setVisibility(View.GONE);
        } else {
            makePayment_tv.setVisibility(View.VISIBLE);
        }
        list = (ListView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // First load; onResume calls getData as well, so the list is reloaded whenever the
        // activity comes back to the foreground.
        getData();
        makePayment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both totals come from the last completed load, so before any load finishes the
                // click only shows the empty-cart toast; TotalAmount is unboxed and compared
                // numerically with zero.
                if (itemCount == 0 || TotalAmount == 0) {
                    Toast.makeText(getApplicationContext(), "Your Cart is Empty!", Toast.LENGTH_LONG).show();
                } else {
                    if (isOnline()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyDeliverCartListActivity.this);
                        // The dialog only shows the totals; Yes opens PAYMENT_STORE_LINK in a
                        // browser through ACTION_VIEW, and neither the amount nor the cart is
                        // passed in that link.
                        builder.setMessage("Total Product : " + itemCount + "\nTotal Amount : " + String.valueOf(TotalAmount) + "\nDo you want to make payment through Instamojo Online Payment Service?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Yes button clicked
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAYMENT_STORE_LINK));
                                        startActivity(browserIntent);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        Toast.makeText(MyDeliverCartListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Starts a new task only when online; offline it shows a toast and hides the spinner so it
     * does not stay on screen.
     */
    private void getData() {
        if (isOnline()) {
            new GetProductDataList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Loads the cart for memId and cat_id and returns the status message for any reply it can
     * parse, or null when the JSON cannot be read; onPostExecute treats null as a failure.
     */
    private class GetProductDataList extends AsyncTask<String, String, String> {
        // Cart items read off the UI thread; the shown list takes them in onPostExecute
        private final List<MyCart> rows = new ArrayList<MyCart>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // building parameters
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                param.add(new BasicNameValuePair("cart_id", Integer.toString(cat_id)));
                JSONObject json = jsonParser.makeHttpRequest(CHECKOUT_CART_LIST_URL_POST, "POST", param);
                // Storing each json item in variable
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Rows, flag and totals are reset before the code check, so a non-200 reply ends
                // with zero items and the empty-cart text instead of the previous cart's values.
                rows.clear();
                lCount = 0;
                itemCount=0;
                TotalAmount=0.0;
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_CART);
                    rows.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            id = jsonUser.getInt(TAG_ID);
                            user_id = jsonUser.getInt(TAG_USER_ID);
                            cart_id = jsonUser.getInt(TAG_CART_ID);
                            product_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            quantity = jsonUser.getInt(TAG_QUANTITY);
                            date_created = jsonUser.getString(TAG_DATE_CREATED);
                            cart_status = jsonUser.getInt(TAG_CART_STATUS);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            sub_category_id = jsonUser.getInt(TAG_SUB_CATEGORY_ID);
                            product_name = jsonUser.getString(TAG_PRODUCT_NAME);
                            product_description = jsonUser.getString(TAG_PRODUCT_DESCRIPTION);
                            product_image_path = jsonUser.getString(TAG_PRODUCT_IMAGE_PATH);
                            product_price = jsonUser.getDouble(TAG_PRODUCT_PRICE);
                            discounts = jsonUser.getDouble(TAG_PRODUCT_DISCOUNTS);
                            // Example: price 120.0 and discounts 20.0 give netAmount 100.0; with
                            // quantity 3, itemCount grows by 3 and TotalAmount by 300.0.
                            netAmount = product_price- discounts;
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);
                            itemCount = itemCount + quantity;
                            TotalAmount = TotalAmount + netAmount * quantity;
                            lCount = 1;
                            rows.add(new MyCart(id, user_id, cart_id, product_id, quantity, cart_status, category_id, sub_category_id, position, product_status, date_created, product_name, product_description, product_image_path, date_modified, product_price, discounts, netAmount));
                        }
                    }else{
                        lCount = 0;
                    }
                    return message;
                }
                // A non-200 code still returns the message, so onPostExecute takes its success
                // branch with an empty row list.
                return message;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, such as a missing key in the status object or in
            // a cart row; null makes onPostExecute show the retry toast and keep the list it
            // already had.
            return null;
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // The shared list is refilled here on the UI thread, where ListView expects its
                // adapter's data to change, rather than in doInBackground.
                MyCartDataList.clear();
                MyCartDataList.addAll(rows);
                if (MyCartAdapter != null) MyCartAdapter.notifyDataSetChanged();
                itemCountTextView.setSelected(true);
                itemCountTextView.setText(String.valueOf(itemCount));
                // Unlike the starting label, this prints the raw Double after a rupee sign, e.g.
                // 300.0 shows as "₹ 300.0".
                checkOutAmount.setText("₹ " + String.valueOf(TotalAmount));
                // lCount is 1 only if at least one row was parsed in this load, so a reply with an
                // empty cart array falls through to the empty-cart text.
                if (lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Your Cart is Empty !");
                }
            } else {
                Toast.makeText(MyDeliverCartListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Creates a fresh adapter on each non-empty load; it wraps the same MyCartDataList, so it
         * shows the rows just copied in.
         */
        private void populateList() {
            MyCartAdapter = new MyDeliverCartListAdapter();
            list.setAdapter(MyCartAdapter);
        }

        /**
         * Binds each MyCart row to the product_single_list layout, showing name, quantity, image
         * and the price breakdown.
         */
        private class MyDeliverCartListAdapter extends ArrayAdapter<MyCart> {
            private MyDeliverCartListAdapter() {
                super(MyDeliverCartListActivity.this, R.layout.product_single_list, MyCartDataList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Make sure we have a view to work with (may have been given null)
                View itemView = convertView;
                // Inflates a new row only when the list has no recycled view to hand back.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_single_list, parent, false);
                }
                // Also stores the row in the activity field CurrentMyCartList, which is
                // overwritten on every call.
                CurrentMyCartList = MyCartDataList.get(position);
                TextView Title = (TextView) itemView.findViewById(R.id.CategoryName);
                Title.setText(CurrentMyCartList.getProduct_name() + "\nQuantity : " + CurrentMyCartList.getQuantity());

                ImageView imageView = (ImageView) itemView.findViewById(R.id.ImagePath);
                // The image URL is Domain, then Project, then the trimmed stored path; the
                // launcher icon shows while the image loads.
                Picasso.with(MyDeliverCartListActivity.this).load(Domain + Project + CurrentMyCartList.getProduct_image_path().trim()).placeholder(R.mipmap.ic_launcher).into(imageView);

                TextView category_status_tv = (TextView) itemView.findViewById(R.id.CategoryStatus);
                category_status_tv.setText("MRP : ₹ " + CurrentMyCartList.getProduct_price() + "\nDiscount : ₹ " + CurrentMyCartList.getDiscounts() + "\n\nOffer Price : ₹ " + CurrentMyCartList.getNetAmount());

                // The animation restarts every time a row view is bound, including when a recycled
                // view is reused while scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);

                return itemView;
            }
        }
    }
}
