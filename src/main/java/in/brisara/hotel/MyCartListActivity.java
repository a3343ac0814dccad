/*
 * Shows the logged-in member's cart from a server, totals it, and places the order.
 * GetMyCartInfoList posts the member id and parses each cart row into a MyCart. It adds quantities
 * into itemCount and (price minus discount) times quantity into TotalAmount, then on the UI thread
 * swaps the rows into MyCartInfoDataList and binds them through MyCartListAdapter; it runs from
 * onCreate and again on every onResume. The checkout button reads those totals, requires at least
 * 500, asks for confirmation and runs CheckoutCartList, whose success starts UpdateCartList on the
 * UI thread. Both order tasks send cart_id, which holds the cart_id of the last row parsed by the
 * latest load, so a load must complete before checkout.
 */
package in.brisara.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
 * The URL constants, Domain, Project and TRY_AGAIN_MESSAGE are inherited names, from AppConstant
 * or BaseActivity, used unqualified; isOnline and the preference getters are likewise inherited.
 */
public class MyCartListActivity extends BaseActivity implements AppConstant {
    // JSONParser client code
    JSONParser jsonParser = new JSONParser();

    // JSONParser object id
    private static final String TAG_ID = "id";

    // JSONParser object user_id
    private static final String TAG_USER_ID = "user_id";

    // JSONParser object cart_id
    private static final String TAG_CART_ID = "cart_id";

    // JSONParser object product_id
    private static final String TAG_PRODUCT_ID = "product_id";

    // JSONParser object quantity
    private static final String TAG_QUANTITY = "quantity";

    // JSONParser object date_created
    private static final String TAG_DATE_CREATED = "date_created";

    // JSONParser object cart_status
    private static final String TAG_CART_STATUS = "cart_status";

    // JSONParser object category_id
    private static final String TAG_CATEGORY_ID = "category_id";

    // JSONParser object sub_category_id
    private static final String TAG_SUB_CATEGORY_ID = "sub_category_id";

    // JSONParser object product_name
    private static final String TAG_PRODUCT_NAME = "product_name";

    // JSONParser object product_description
    private static final String TAG_PRODUCT_DESCRIPTION = "product_description";

    // JSONParser object product_image_path
    private static final String TAG_PRODUCT_IMAGE_PATH = "product_image_path";

    // JSONParser object category_product_position
    private static final String TAG_PRODUCT_POSITION = "position";

    // JSONParser object product_status
    private static final String TAG_PRODUCT_STATUS = "product_status";

    // JSONParser object product_date_modified
    private static final String TAG_PRODUCT_DATE_MODIFIED = "date_modified";

    // JSONParser object product_price
    private static final String TAG_PRODUCT_PRICE = "product_price";

    // JSONParser object product_discount
    private static final String TAG_PRODUCT_DISCOUNTS = "discounts";

    // JSONParser order parameters
    private static final String TAG_AMOUNT = "amount";
    private static final String TAG_ORDER_ID = "order_id";
    private static final String TAG_PAYMENT_ID = "payment_id";

    // JSONParser header status
    private static final String TAG_STATUS = "status";

    // JSONParser cart array
    private static final String TAG_CART = "cart";

    // JSONParser user id
    public static int memId;

    // Login user name
    public String name;

    // JSONParser header code
    private static final String TAG_CODE = "code";

    // JSONParser body code
    private static final String TAG_MESSAGE = "message";

    // Cart item details
    public int id;
    /**
     * Scratch fields overwritten for each parsed row; after a load they hold the last row's
     * values, and cart_id among them is what the checkout and order-update requests send.
     */
    public int user_id;
    public int cart_id;
    public int product_id;
    public int quantity;
    public int cart_status;
    public int category_id;
    public int sub_category_id;
    public String product_name;
    public String product_description;
    public String product_image_path;
    public int position;
    public int product_status;
    public String date_created;
    public String date_modified;
    public Double product_price;
    public Double discounts;
    /**
     * Per-unit price after discount, product_price minus discounts; e.g. 300.0 and 50.0 give
     * 250.0.
     */
    public Double netAmount;

    /**
     * Set to 1 once any row is parsed and back to 0 at the start of each load; onPostExecute uses
     * it to choose between binding the list and showing the empty-cart text.
     */
    public int lCount;
    public int slCount;

    /**
     * Status code of the most recent response from any of the three tasks; only 200 counts as
     * success.
     */
    public int code;


    /**
     * Sent as payment_id on checkout; both order tasks reset it to 1 before their request.
     */
    public int payment_id = 1;

    // Selected cart item
    public MyCart CurrentMyCart;
    // List element
    public List<MyCart> MyCartInfoDataList = new ArrayList<>();

    /**
     * Row currently being bound by getView, overwritten for each row drawn.
     */
    public MyCart CurrentMyCartList;

    /**
     * Empty-cart message view: hidden at start, INVISIBLE when rows exist so it keeps its layout
     * space, VISIBLE with the empty text otherwise.
     */
    public TextView Display;

    // Cart list adapter
    public ArrayAdapter<MyCart> MyCartAdapter;
    private TextView offerBanner,itemCountTextView,checkOutAmount,checkout_tv;
    /**
     * Only feeds the initial zero shown in checkOutAmount; loaded totals are written from
     * TotalAmount instead.
     */
    private BigDecimal checkoutAmount = new BigDecimal(BigInteger.ZERO);

    private AVLoadingIndicatorView progressBar;
    /**
     * Total units across all rows (sum of quantity), not the number of rows; checkout refuses at 0
     * and sends this as quantity.
     */
    private int itemCount = 0;

    /**
     * Sum of netAmount times quantity over all rows, kept as Double; checked against the 500
     * minimum and sent as amount. E.g. rows of 250.0 x 2 and 100.0 x 1 give 600.0.
     */
    private Double TotalAmount = 0D;
    /**
     * Last status message; the order tasks preset it to TRY_AGAIN_MESSAGE so their failure toast
     * has text even when no response was parsed.
     */
    public String message;

    private ListView list;

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart_list);

        // Turns on StrictMode's default detection with log output, so disk or network work on the
        // main thread gets reported; every request here runs in doInBackground.
        StrictMode.enableDefaults();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        // Member id read from stored preferences; every request sends it as user_id, reading it
        // through this static field from the background tasks.
        memId = getPreferencesMemId();
        name = getPreferencesName();

        offerBanner = (TextView)findViewById(R.id.new_offers_banner);
        itemCountTextView = (TextView) findViewById(R.id.item_count);
        // Selecting the view is what lets a marquee ellipsize scroll, if the layout sets one.
        itemCountTextView.setSelected(true);
        itemCountTextView.setText( String.valueOf(itemCount));
        checkOutAmount = (TextView) findViewById(R.id.checkout_amount);
        checkOutAmount.setSelected(true);
        // Shows zero until the first load replaces it with the ₹ text built from TotalAmount.
        checkOutAmount.setText(Money.rupees(checkoutAmount).toString());
        offerBanner.setSelected(true);
        checkout_tv = (TextView) findViewById(R.id.checkout);

        list = (ListView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);

        // Starts the first load; onResume, which follows onCreate, calls getData again.
        getData();

        registerClickCallback();

        checkout_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Three gates in order: a non-empty cart, a total of at least 500, then a
                // connection, all judged on the totals of the last completed load. E.g. one unit
                // at 400.0 passes the first gate and stops at the second with the minimum-order
                // toast.
                if((itemCount != 0) && (TotalAmount != 0)) {
                    if(TotalAmount >= 500) {
                        if (isOnline())
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MyCartListActivity.this);
                            // The dialog cannot be dismissed by back or an outside touch, so only
                            // Yes, which starts CheckoutCartList, or No closes it.
                            builder.setMessage("Total Product : " + itemCount + "\nTotal Amount : " + String.valueOf(TotalAmount) + "\nDo you want to confirm your order?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            new CheckoutCartList().execute();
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
                            Toast.makeText(MyCartListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Your minimum order should be equal or greater than ₹ 500!" +
                                        "\n\nYour Total Order Amount : "+String.valueOf(TotalAmount),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Your Cart is Empty!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called only from CheckoutCartList after a 200 response, through runOnUiThread; offline it
     * just toasts and hides the progress bar, and the order update is not retried.
     */
    private void UpdateCartData() {
        // check if online to update the order
        if (isOnline()) {
            new UpdateCartList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both onCreate and onResume come here; offline, the list and totals keep whatever they last
     * showed.
     */
    private void getData() {
        // check if online to refresh the cart
        if (isOnline()) {
            new GetMyCartInfoList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }


    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes MyCartInfoDataList directly; that works because the adapter is
                // built on this same list, so rows appear in the same order.
                CurrentMyCart = MyCartInfoDataList.get(position);

                int cid = CurrentMyCart.getId();
                int pid = CurrentMyCart.getProduct_id();
                String p_name = CurrentMyCart.getProduct_name();

                Intent intent = new Intent(MyCartListActivity.this, CartRemoveProductListActivity.class);
                // cid is the cart row's id key, not cart_id; the removal screen gets the row id,
                // product id and product name.
                intent.putExtra("cid", cid);
                intent.putExtra("pid", pid);
                intent.putExtra("product_name", p_name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity returns to the foreground, so the list and totals follow
        // the server's cart after coming back from another screen.
        getData();
    }

    // Background Async Task to load the cart items
    private class GetMyCartInfoList extends AsyncTask<String, String, String> {
        // Cart items read off the UI thread; the shown list takes them in onPostExecute
        private final List<MyCart> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the status message for any parsed response, 200 or not, and null only after a
         * JSONException; onPostExecute treats that null as failure.
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> param = new ArrayList<>(1);
                param.add(new BasicNameValuePair("user_id", Integer.toString(MyCartListActivity.memId)));

                // getting JSON String from URL
                JSONObject json = jsonParser.makeHttpRequest(CART_LIST_URL_POST, "POST", param);

                // status object
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

                // status header code
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // Clear the Array list
                rows.clear();
                // Reset before the code check, so a non-200 reply leaves it at 0 and onPostExecute
                // shows the empty-cart state.
                lCount = 0;

                // Check for success response
                if (code == 200) {

                    JSONArray jsonarray = json.getJSONArray(TAG_CART);
                    rows.clear();
                    // Totals restart from zero only on a 200 load; after a non-200 reply they are
                    // left as they were here and zeroed in onPostExecute's empty branch.
                    itemCount = 0;
                    TotalAmount = 0D;
                    if (jsonarray != null) {
                        // looping through all cart items
                        for (int i = 0; i < jsonarray.length(); i++) {

                            // Get cart item
                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            // Storing each json item in variable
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
                            netAmount = product_price - discounts;
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);

                            // Add Total Item Count Value
                            itemCount = itemCount + quantity;
                            // discounts is subtracted as an amount per unit; e.g. price 300.0,
                            // discounts 50.0 and quantity 2 add 2 to itemCount and 500.0 to
                            // TotalAmount.
                            TotalAmount = TotalAmount + netAmount * quantity;

                            lCount = 1;
                            // Add cart item to the list
                            rows.add(new MyCart(id, user_id, cart_id, product_id,
                                    quantity, cart_status, category_id, sub_category_id, position, product_status,
                                    date_created, product_name, product_description, product_image_path, date_modified,
                                    product_price, discounts, netAmount));
                        }
                    } else {
                        lCount = 0;
                    }

                    return message;
                } else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            // dismiss the progress bar
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // Runs on the UI thread. The backing list is cleared and refilled in place rather
                // than replaced, because MyCartListAdapter holds this very list instance.
                MyCartInfoDataList.clear();
                MyCartInfoDataList.addAll(rows);
                // MyCartAdapter is null until the first non-empty load binds it; once attached,
                // this call also empties the visible list when a load found no rows.
                if (MyCartAdapter != null) MyCartAdapter.notifyDataSetChanged();
                itemCountTextView.setSelected(true);
                itemCountTextView.setText( String.valueOf(itemCount));
                checkOutAmount.setText( "₹ " + String.valueOf(TotalAmount));
                if(lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    // updating UI with the cart items
                    populateList();
                }
                else {
                    Display.setVisibility(View.VISIBLE);
                    // Zeroing here covers a non-200 reply, where doInBackground left the previous
                    // totals in place; without it checkout would read the counts of an older load.
                    itemCount = 0;
                    TotalAmount = 0D;
                    itemCountTextView.setText( String.valueOf(itemCount));
                    checkOutAmount.setText( "₹ " + String.valueOf(TotalAmount));
                    Display.setText("Your Cart is Empty !");
                }
            } else {
                // Only the JSONException path reaches here; the list and totals stay as last
                // shown.
                Toast.makeText(MyCartListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Called only when rows exist; each call sets a new adapter, which redraws the whole list
         * from MyCartInfoDataList.
         */
        private void populateList() {

            MyCartAdapter = new MyCartListAdapter();
            list.setAdapter(MyCartAdapter);
        }

        private class MyCartListAdapter extends ArrayAdapter<MyCart> {

            private MyCartListAdapter() {
                // Backed by MyCartInfoDataList itself, so the row count and getItem follow that
                // list's contents.
                super(MyCartListActivity.this, R.layout.product_single_list, MyCartListActivity.this.MyCartInfoDataList);


            }

            /**
             * Reuses convertView when the ListView supplies one and inflates product_single_list
             * only otherwise.
             */
            @Override
            public View getView( final int position,  View convertView, ViewGroup parent) {
                View itemView = convertView;

                // Make sure there is a view to work with
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_single_list, parent, false);
                }

                // Get the cart item
                CurrentMyCartList = MyCartInfoDataList.get(position);


                // Set the title
                final TextView Title = (TextView) itemView.findViewById(R.id.CategoryName);
                Title.setText(CurrentMyCartList.getProduct_name() + "\nQuantity : " + CurrentMyCartList.getQuantity());

                // Product image
                ImageView imageView = (ImageView) itemView.findViewById(R.id.ImagePath);

                // The image URL is Domain + Project + the trimmed relative path; the launcher icon
                // shows until the image loads.
                Picasso.with(MyCartListActivity.this).load(Domain + Project + CurrentMyCartList.getProduct_image_path().trim())
                        .placeholder(R.mipmap.ic_launcher).into(imageView);

                // Set the price details
                TextView category_status_tv = (TextView) itemView.findViewById(R.id.CategoryStatus);
                category_status_tv.setText("MRP : ₹ " + CurrentMyCartList.getProduct_price() + "\nDiscount : ₹ " + CurrentMyCartList.getDiscounts()
                        + "\n\nOffer Price : ₹ " + CurrentMyCartList.getNetAmount());
                // A fresh push_up_in animation of 500 ms runs on every bind, including rows
                // rebound while scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);

                return itemView;
            }
        }
    }

    // Background Async Task to update the order
    private class UpdateCartList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            payment_id = 1;
            message = TRY_AGAIN_MESSAGE;
            try {
                // Building Parameters
                List<NameValuePair> param = new ArrayList<>(2);
                param.add(new BasicNameValuePair("user_id", Integer.toString(MyCartListActivity.memId)));
                // order_id takes cart_id, the value left by the last row of the latest load.
                param.add(new BasicNameValuePair("order_id", Integer.toString(cart_id)));

                // getting JSON String from URL
                JSONObject json = jsonParser.makeHttpRequest(ORDER_UPDATE_URL_POST, "POST", param);

                // status object
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

                // status header code
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Check for success response
                if (code == 200) {

                    // On 200 the order list opens straight from doInBackground, before
                    // onPostExecute shows its toast.
                    startActivity(new Intent(MyCartListActivity.this, OrderListActivity.class));
                    // Returns the top-level message key, not the status message read above; if
                    // that key is missing, getString throws, the method returns null, and
                    // onPostExecute falls back to the status message held in the message field.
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
            // show the server message
            if (result != null) {
                // result is the top-level message; message is the fallback filled in
                // doInBackground.
                Toast.makeText(MyCartListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyCartListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    // Background Async Task to place the order
    private class CheckoutCartList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            payment_id = 1;
            message = TRY_AGAIN_MESSAGE;
            try {
                // Building Parameters
                List<NameValuePair> param = new ArrayList<>(4);
                // Posts user_id, payment_id, quantity as the unit total, amount as Double.toString
                // of TotalAmount (e.g. 500.0 becomes "500.0") and cart_id.
                param.add(new BasicNameValuePair("user_id", Integer.toString(MyCartListActivity.memId)));
                param.add(new BasicNameValuePair("payment_id", Integer.toString(payment_id)));
                param.add(new BasicNameValuePair("quantity", Integer.toString(itemCount)));
                param.add(new BasicNameValuePair("amount", Double.toString(TotalAmount)));
                param.add(new BasicNameValuePair("cart_id", Integer.toString(cart_id)));

                // getting JSON String from URL
                JSONObject json = jsonParser.makeHttpRequest(CHECKOUT_URL_POST, "POST", param);

                // status object
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

                // status header code
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Check for success response
                if (code == 200) {

                    // The order update is a task of its own, started on the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // AsyncTask.execute must be called on the main thread, and
                            // UpdateCartData also shows a Toast and changes the progress bar, so
                            // it cannot run from doInBackground.
                            UpdateCartData();
                        }
                    });
                    // As in UpdateCartList, a missing top-level message makes this path return
                    // null, so the status message is toasted instead; the update task has already
                    // been queued by then.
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
            // show the server message
            if (result != null) {
                Toast.makeText(MyCartListActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyCartListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

}
