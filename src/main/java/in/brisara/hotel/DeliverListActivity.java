/*
 * Fetches the signed-in member's shipments from the server, shows them in a list, and opens a cart
 * detail screen when a row is tapped. onCreate reads the member id, then getData starts
 * GetDeliverList only if isOnline reports a connection. The task posts the id, turns each entry of
 * the shipping array into a Deliver and appends it to DeliverList. DeliverList is shared with the
 * adapter and the click listener. onPostExecute then either binds DeliverListAdapter to the list
 * or shows the Info text, and the click handler looks rows up in that same DeliverList by
 * position.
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

public class DeliverListActivity extends BaseActivity implements AppConstant {

    /**
     * Keys of the response's status object: a code of 200 means the shipping array is read, and
     * the message is what the task returns whenever parsing succeeds.
     */
    private static final String TAG_STATUS = "status";
    private static final String TAG_DELIVERY = "shipping";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";

    /**
     * Name of the single request parameter; the keys after it are read from each shipping entry.
     */
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CART_ID = "cart_id";
    private static final String TAG_DELIVERY_ID = "delivery_id";
    private static final String TAG_ORDER_AMOUNT = "order_amount";
    private static final String TAG_OFFER_AMOUNT = "offer_amount";
    private static final String TAG_PAID_AMOUNT = "paid_amount";
    private static final String TAG_BALANCE_AMOUNT = "balance_amount";
    private static final String TAG_DELIVERY_NAME = "delivery_name";
    private static final String TAG_DELIVERY_DESCRIPTION = "delivery_description";
    private static final String TAG_DELIVERY_DATE = "delivery_date";
    private static final String TAG_DELIVERY_STATUS = "delivery_status";
    private static final String TAG_PAYMENT_ID = "payment_id";
    private static final String TAG_QUANTITY = "quantity";
    private static final String TAG_AMOUNT = "amount";
    private static final String TAG_ORDER_DATE = "order_date";
    private static final String TAG_ORDER_ID = "order_id";
    private static final String TAG_ORDER_STATUS = "order_status";
    /**
     * Member id read in onCreate and sent as user_id; being static, it is shared by every instance
     * of this activity.
     */
    public static int memId;
    /**
     * Scratch fields overwritten for each parsed entry just before a Deliver is built from them.
     */
    public int user_id, cart_id, quantity, delivery_id, payment_id, order_id, code, delivery_status, order_status;
    public String message, name, order_date, delivery_date, deliver_name,delivery_description;
    public double order_amount, offer_amount, paid_amount, balance_amount, amount;
    /**
     * Set to 1 once any entry is parsed and left at 0 otherwise; onPostExecute uses it to choose
     * between the list and the no-records text.
     */
    public int lCount;
    //Progressbar
    private AVLoadingIndicatorView progressBar;
    private ListView list;
    public TextView Display;
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;

    /**
     * CurrentDeliver holds the row last tapped, and CurrentDeliverList holds the row last rendered
     * by getView.
     */
    public Deliver CurrentDeliver, CurrentDeliverList;
    /**
     * Backing store filled by the background task and read by both the adapter and the click
     * listener; the adapter is built over this same list object.
     */
    public List<Deliver> DeliverList = new ArrayList<>();
    public ArrayAdapter<Deliver> DeliverAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_list);

        // enableDefaults turns on the platform's default thread and VM policies, which log
        // violations such as disk or network access on the main thread.
        StrictMode.enableDefaults();
        // initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Display = (TextView)findViewById(R.id.Info);
        // Stays hidden until the task finishes, and is shown only when no rows were parsed.
        Display.setVisibility(View.GONE);

        // Must be read before getData, because the task sends memId as the user_id parameter.
        memId = getPreferencesMemId();
        name = getPreferencesName();

        list = (ListView) findViewById(R.id.CategoryList);

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);

        getData();

        registerClickCallback();

    }

    private void getData() {
        // When offline no task starts, so onPostExecute never runs and the loading indicator has
        // to be hidden here instead.
        if (isOnline()) {
            new GetDeliverList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int cat_id, o_id, d_status;

                // position indexes DeliverList directly, which lines up with the rows because the
                // adapter was built over this list. For example, tapping the third row passes that
                // entry's cart id, delivery id and delivery status under cat_id, o_id and
                // d_status; o_id carries the delivery id, not the order id.
                CurrentDeliver = DeliverList.get(position);
                cat_id = CurrentDeliver.getCart_id();
                o_id = CurrentDeliver.getDelivery_id();
                d_status = CurrentDeliver.getDelivery_status();

                Intent intent = new Intent(DeliverListActivity.this, MyDeliverCartListActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("o_id", o_id);
                intent.putExtra("d_status", d_status);
                startActivity(intent);
            }

        });

    }

    /**
     * Background Async Task to load the delivery list by making HTTP Request
     */
    public class GetDeliverList extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread show the progress bar
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * getting deliveries JSON
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                // The member id is sent as a decimal string; for example, memId 42 becomes
                // user_id=42.
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                JSONObject json = jsonParser.makeHttpRequest(DELIVER_LIST_URL_POST, "POST", param);
                // A missing status object, code or message throws JSONException, which the catch
                // turns into a null result and the retry toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // The list and counter are reset before the code check, so a non-200 response
                // leaves the list empty and lCount at 0. The non-null message then leads
                // onPostExecute to show the no-records text.
                DeliverList.clear();
                lCount = 0;
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_DELIVERY);
                    DeliverList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            // Each getter throws if its key is missing or cannot be converted,
                            // which abandons the rest of the parse; entries added before the
                            // failure stay in DeliverList, but the null result shows only the
                            // toast.
                            delivery_id = jsonUser.getInt(TAG_DELIVERY_ID);
                            order_amount = jsonUser.getDouble(TAG_ORDER_AMOUNT);
                            offer_amount = jsonUser.getDouble(TAG_OFFER_AMOUNT);
                            paid_amount = jsonUser.getDouble(TAG_PAID_AMOUNT);
                            balance_amount = jsonUser.getDouble(TAG_BALANCE_AMOUNT);
                            deliver_name = jsonUser.getString(TAG_DELIVERY_NAME);
                            delivery_description = jsonUser.getString(TAG_DELIVERY_DESCRIPTION);
                            delivery_date = jsonUser.getString(TAG_DELIVERY_DATE);
                            delivery_status =jsonUser.getInt(TAG_DELIVERY_STATUS);
                            order_id = jsonUser.getInt(TAG_ORDER_ID);
                            cart_id = jsonUser.getInt(TAG_CART_ID);
                            payment_id = jsonUser.getInt(TAG_PAYMENT_ID);
                            quantity = jsonUser.getInt(TAG_QUANTITY);
                            amount = jsonUser.getDouble(TAG_AMOUNT);
                            order_date = jsonUser.getString(TAG_ORDER_DATE);
                            order_status =jsonUser.getInt(TAG_ORDER_STATUS);
                            // lCount becomes 1 only if the loop body runs, so an empty array
                            // leaves it at 0 and leads to the no-records text.
                            lCount = 1;
                            DeliverList.add(new Deliver(order_id,user_id,cart_id,payment_id,quantity,order_status,delivery_id,delivery_status,amount,order_amount,offer_amount,paid_amount,balance_amount,order_date,deliver_name,delivery_description,delivery_date));
                        }
                    }else{
                        lCount=0;
                    }
                }
                // The server message is returned whatever the code; only a JSONException makes the
                // result null.
                return message;

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        /**
         * After completing background task hide the progress bar and show the result
         **/
        @Override
        protected void onPostExecute(String result) {

            // A non-null result means the status was parsed, and lCount then picks between the
            // list and the no-records text; a null result shows the generic retry message instead.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                if (lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("No Records Found !");
                }
            } else {
                Toast.makeText(DeliverListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Updating parsed JSON data into ListView
         * */
        private void populateList() {

            // Each successful load creates a new adapter over DeliverList instead of refreshing an
            // existing one.
            DeliverAdapter = new DeliverListAdapter();
            list.setAdapter(DeliverAdapter);
        }

        private class DeliverListAdapter extends ArrayAdapter<Deliver> {
            private DeliverListAdapter() {
                // Passing DeliverList makes the adapter's count and items follow that list.
                super(DeliverListActivity.this, R.layout.deliver_single_list, DeliverList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when offered; otherwise deliver_single_list is inflated
                // without being attached to the parent, which the list does itself.
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.deliver_single_list, parent, false);
                }
                CurrentDeliverList = DeliverList.get(position);

                TextView RefId = (TextView) itemView.findViewById(R.id.TicketNo);
                RefId.setText("Shipping No : " + CurrentDeliverList.getDelivery_id());

                TextView sTicket = (TextView) itemView.findViewById(R.id.TicketDate);
                sTicket.setText("" + CurrentDeliverList.getDelivery_date());

                TextView Quantity = (TextView) itemView.findViewById(R.id.Quantity);
                Quantity.setText("Order Id : " + CurrentDeliverList.getOrder_id() + "\nCart Id : " + CurrentDeliverList.getCart_id() + "\nQuantity : " + CurrentDeliverList.getQuantity() + " Unit(s)");

                TextView Amount = (TextView) itemView.findViewById(R.id.Amount);
                // Amounts are concatenated as raw doubles, so 150 shows as "150.0" after the rupee
                // sign.
                Amount.setText("\nProduct Price : \u20B9 " + CurrentDeliverList.getOrder_amount() + "\nOffer Price : \u20B9 " + CurrentDeliverList.getOffer_amount() + "\nPaid Amount : \u20B9 " + CurrentDeliverList.getPaid_amount() + "\nBalance Amount : \u20B9 " + CurrentDeliverList.getBalance_amount());

                // The balance sets the colour: blue for exactly 0, green for positive and red for
                // negative, so a balance of -20.0 is red. A NaN balance matches none of the
                // branches and keeps the colour the view already had.
                if (CurrentDeliverList.getBalance_amount() == 0) {
                    Amount.setTextColor(Color.parseColor("#0000ff"));
                } else if (CurrentDeliverList.getBalance_amount() > 0) {
                    Amount.setTextColor(Color.parseColor("#00b70f"));
                } else if (CurrentDeliverList.getBalance_amount() < 0) {
                    Amount.setTextColor(Color.parseColor("#ff0000"));
                }

                TextView PaymentType = (TextView) itemView.findViewById(R.id.PaymentType);
                PaymentType.setText("Shipping Name\n" + CurrentDeliverList.getDeliver_name());

                TextView OrderStatus = (TextView) itemView.findViewById(R.id.OrderStatus);
                // Delivery status codes 0 to 6 each map to a label and a colour; any other code
                // leaves the view's existing text and colour as they were.
                switch (CurrentDeliverList.getDelivery_status()) {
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
                        OrderStatus.setText("Delivered");
                        OrderStatus.setTextColor(Color.parseColor("#ff0077"));
                        break;
                    case 6:
                        OrderStatus.setText("Featured");
                        OrderStatus.setTextColor(Color.parseColor("#ee00ff"));
                        break;
                }


                // The push-up animation is replayed with a 500 ms duration on every getView call,
                // including when rows scroll back into view.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);

                return itemView;
            }
        }

    }
}
