/*
 * Shows the signed-in member's past orders and opens one order's cart when a row is tapped.
 * onCreate reads the member id from preferences and calls getData, which starts GetOrderList only
 * when online. The task posts the id to ORDER_LIST_URL_POST, parses the status block and the Order
 * array into ProductOrderList, and then on the UI thread either binds OrderListAdapter or shows
 * "No Records Found !". ProductOrderList is shared: the background thread fills it, and the
 * adapter and click listener read it by position. lCount tells onPostExecute whether any row was
 * parsed.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class OrderListActivity extends BaseActivity implements AppConstant {
    public ProductOrder CurrentOrder;
    public ProductOrder CurrentOrderList;
    public ArrayAdapter<ProductOrder> OrderAdapter;
    /**
     * Set to 1 by doInBackground once at least one order row has been parsed, otherwise 0;
     * onPostExecute uses it to choose between the list and the empty message.
     */
    public int lCount;
    public int code;
    public String message;
    /**
     * Scratch fields that doInBackground overwrites for every JSON row before building that row's
     * ProductOrder.
     */
    public int order_id, cart_id, payment_id, user_id, quantity, order_status;
    public double amount;
    public String order_date;
    public String name;
    public int slCount;
    public List<ProductOrder> ProductOrderList = new ArrayList<>();
    /**
     * Static so the background task reads the same member id that onCreate loaded from
     * preferences.
     */
    public static int memId;
    public TextView Display;
    Toolbar toolbar;
    JSONParser jsonParser = new JSONParser();
    private ListView list;
    private AVLoadingIndicatorView progressBar;
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_ORDER = "Order";
    private static final String TAG_ORDER_ID = "order_id";
    private static final String TAG_CART_ID = "cart_id";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_ORDER_STATUS = "order_status";
    private static final String TAG_AMOUNT = "amount";
    private static final String TAG_QUANTITY = "quantity";
    private static final String TAG_ORDER_DATE = "order_date";
    private static final String TAG_PAYMENT_ID = "payment_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        StrictMode.enableDefaults();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Display = (TextView) findViewById(R.id.Info);
        // Stays hidden until the task finishes; it becomes visible only for the empty-result case.
        Display.setVisibility(View.GONE);
        memId = getPreferencesMemId();
        name = getPreferencesName();
        list = (ListView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // The request runs asynchronously, so the list is still empty here; rows appear only after
        // onPostExecute binds the adapter.
        getData();
        registerClickCallback();
    }

    private void getData() {

        // When offline no task is started, so the spinner is hidden directly and the screen stays
        // empty with nothing scheduled to retry.
        if (isOnline()) {
            new GetOrderList().execute();
        } else {
            Toast.makeText(OrderListActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute shows the spinner, doInBackground does the POST and parsing off the UI thread,
     * and onPostExecute updates the views. The result is the server's status message, or null when
     * the JSON could not be read.
     */
    public class GetOrderList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                // The member id is the only form field sent.
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                JSONObject json = jsonParser.makeHttpRequest(ORDER_LIST_URL_POST, "POST", param);
                // The reply must hold a "status" object with "code" and "message"; a missing key
                // throws JSONException, the method returns null, and the user sees the try-again
                // toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Clearing and resetting before the code check means any non-200 reply leaves an
                // empty list and lCount 0.
                ProductOrderList.clear();
                lCount = 0;
                // Only code 200 reads the Order array. Any other code still returns a non-null
                // message, so onPostExecute shows "No Records Found !" rather than that message;
                // for example, code 404 gives the empty text.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_ORDER);
                    ProductOrderList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            order_id = jsonUser.getInt(TAG_ORDER_ID);
                            cart_id = jsonUser.getInt(TAG_CART_ID);
                            payment_id = jsonUser.getInt(TAG_PAYMENT_ID);
                            quantity = jsonUser.getInt(TAG_QUANTITY);
                            amount = jsonUser.getDouble(TAG_AMOUNT);
                            order_date = jsonUser.getString(TAG_ORDER_DATE);
                            order_status = jsonUser.getInt(TAG_ORDER_STATUS);

                            // Any parsed row sets lCount to 1; an empty array leaves it at 0,
                            // which leads to the empty message.
                            lCount = 1;
                            ProductOrderList.add(new ProductOrder(order_id, user_id, cart_id, payment_id, quantity, order_status, amount, order_date));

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

        /**
         * result is null only after a JSONException in doInBackground.
         */
        protected void onPostExecute(final String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {

                if (lCount == 1) {
                    // INVISIBLE hides the text but keeps its layout space, unlike the GONE used in
                    // onCreate.
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("No Records Found !");
                }
            } else {
                Toast.makeText(OrderListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Each load makes a new adapter over the same ProductOrderList instance, so the rows
         * reflect whatever the task just put in that list.
         */
        private void populateList() {
            OrderAdapter = new OrderListAdapter();
            list.setAdapter(OrderAdapter);
        }

        private class OrderListAdapter extends ArrayAdapter<ProductOrder> {
            private OrderListAdapter() {
                // ArrayAdapter keeps a reference to the list it is given, so row positions here
                // match indexes in ProductOrderList.
                super(OrderListActivity.this, R.layout.order_single_list, ProductOrderList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when one is offered and inflates a new one only when
                // it is null.
                View itemView = convertView;

                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.order_single_list, parent, false);
                }

                CurrentOrderList = ProductOrderList.get(position);
                TextView RefId = (TextView) itemView.findViewById(R.id.TicketNo);
                RefId.setText("Order No : " + CurrentOrderList.getOrder_id());
                TextView sTicket = (TextView) itemView.findViewById(R.id.TicketDate);
                sTicket.setText("" + CurrentOrderList.getOrder_date());
                TextView Quantity = (TextView) itemView.findViewById(R.id.Quantity);
                Quantity.setText("Cart Id : " + CurrentOrderList.getCart_id() + "\nQuantity : " + CurrentOrderList.getQuantity() + " Unit(s)");
                TextView Amount = (TextView) itemView.findViewById(R.id.Amount);
                // Prefixes the rupee sign and appends the double as Java prints it, so an amount
                // of 250 shows as "₹ 250.0".
                Amount.setText("\u20b9 " + CurrentOrderList.getAmount());
                TextView PaymentType = (TextView) itemView.findViewById(R.id.PaymentType);
                // Payment ids 0 to 3 each map to a label; any other id leaves the TextView
                // untouched, so a recycled row keeps the label from the row it last showed.
                switch (CurrentOrderList.getPayment_id()) {
                    case 0:
                        PaymentType.setText("Wallet Money");
                        break;
                    case 1:
                        PaymentType.setText("Cash on Delivery");
                        break;
                    case 2:
                        PaymentType.setText("Direct Deposit in ICICI Bank");
                        break;
                    case 3:
                        PaymentType.setText("Instamojo Online Payment Services");
                        break;
                }

                TextView OrderStatus = (TextView) itemView.findViewById(R.id.OrderStatus);
                // Statuses 0 to 6 each set a label and a colour; an unknown status keeps the
                // recycled row's previous text and colour.
                switch (CurrentOrderList.getOrder_status()) {
                    case 0:
                        OrderStatus.setText("Awaiting for Admin Approval");
                        OrderStatus.setTextColor(Color.parseColor("#ffc700"));
                        break;
                    case 1:
                        OrderStatus.setText("Verification");
                        OrderStatus.setTextColor(Color.parseColor("#00d4ff"));
                        break;
                    case 2:
                        OrderStatus.setText("Processing");
                        OrderStatus.setTextColor(Color.parseColor("#0000ff"));
                        break;
                    case 3:
                        OrderStatus.setText("Approved");
                        OrderStatus.setTextColor(Color.parseColor("#00b70f"));
                        break;
                    case 4:
                        OrderStatus.setText("Rejected");
                        OrderStatus.setTextColor(Color.parseColor("#ff0000"));
                        break;
                    case 5:
                        OrderStatus.setText("Shipping");
                        OrderStatus.setTextColor(Color.parseColor("#ff0077"));
                        break;
                    case 6:
                        OrderStatus.setText("Featured");
                        OrderStatus.setTextColor(Color.parseColor("#ee00ff"));
                        break;

                }

                //set animation
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                // Set duration
                animation.setDuration(500);
                // Runs every time getView binds a row, including rows brought back into view by
                // scrolling.
                itemView.startAnimation(animation);
                return itemView;
            }
        }
    }
    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes ProductOrderList directly, which works because the
                // adapter is backed by that same list.
                CurrentOrder = ProductOrderList.get(position);
                int cat_id = CurrentOrder.getCart_id();
                int o_id = CurrentOrder.getOrder_id();
                int o_status = CurrentOrder.getOrder_status();
                Intent intent = new Intent(OrderListActivity.this, MyOrderCartListActivity.class);
                // The "cat_id" key carries the cart id; MyOrderCartListActivity must read these
                // exact keys.
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("o_id", o_id);
                intent.putExtra("o_status", o_status);
                startActivity(intent);

            }
        });
    }
}
