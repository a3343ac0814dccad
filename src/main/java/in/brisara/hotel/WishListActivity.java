/*
 * Shows the signed-in member's wish list and lets a row be opened on a removal screen. On create
 * and on each resume, getData starts GetWishList, which POSTs the member id, reads a status object
 * and the rows off the UI thread, and builds WishList entries with netAmount set to price minus
 * discounts. onPostExecute then swaps those rows into WishListData, the same list the adapter
 * wraps, and picks either the list or an "empty" message. Tapping a row sends its wish id, product
 * id and name to WishRemoveProductListActivity.
 */
package in.brisara.hotel;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class WishListActivity extends BaseActivity implements AppConstant {

    public TextView Display;
    public WishList CurrentWishList, CurrentWish;
    public List<WishList> WishListData = new ArrayList<WishList>();
    public ArrayAdapter<WishList> WishAdapter;

    private ListView list;
    private AVLoadingIndicatorView progressBar;

    /**
     * Static, so it is shared by every instance; onCreate sets it from preferences before the
     * first fetch reads it in the background.
     */
    public static int memId;
    public String name;

    /**
     * Set to 1 once any row is parsed and left at 0 otherwise; onPostExecute uses it to choose
     * between the list and the empty-list text.
     */
    public int lCount;
    public int code;
    public String message;

    /**
     * Scratch fields the parser overwrites for each row; after a fetch they hold the last row's
     * values.
     */
    public int wish_id;
    public int user_id;
    public int product_id;
    public int wish_status;
    public int category_id;
    public int sub_category_id;
    public int position;
    public int product_status;

    public String date_created;
    public String product_name;
    public String product_description;
    public String product_image_path;
    public String date_modified;

    public Double product_price;
    public Double discounts;
    public Double netAmount;

    JSONParser jsonParser = new JSONParser();

    /**
     * Keys read from the JSON response; netAmount has no key because it is derived from price and
     * discounts.
     */
    private static final String TAG_STATUS = "status";
    private static final String TAG_WISH_LIST = "wishlist";

    private static final String TAG_WISH_ID = "wish_id";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_PRODUCT_ID = "product_id";
    private static final String TAG_WISH_STATUS = "wish_status";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_SUB_CATEGORY_ID = "sub_category_id";
    private static final String TAG_PRODUCT_POSITION = "position";
    private static final String TAG_PRODUCT_STATUS = "product_status";
    private static final String TAG_DATE_CREATED = "date_created";
    private static final String TAG_PRODUCT_NAME = "product_name";
    private static final String TAG_PRODUCT_DESCRIPTION = "product_description";
    private static final String TAG_PRODUCT_IMAGE_PATH = "product_image_path";
    private static final String TAG_PRODUCT_DATE_MODIFIED = "date_modified";
    private static final String TAG_PRODUCT_PRICE = "product_price";
    private static final String TAG_PRODUCT_DISCOUNTS = "discounts";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Turns on StrictMode's default detection for this process, so violations such as disk or
        // network work on the main thread get reported.
        StrictMode.enableDefaults();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Display = (TextView) this.findViewById(R.id.Info);
        // Hidden until a fetch result decides whether the empty-list text is needed.
        Display.setVisibility(View.GONE);

        memId = getPreferencesMemId();
        name = getPreferencesName();

        list = (ListView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) this.findViewById(R.id.loading_bar);

        getData();
        registerClickCallback();
    }

    /**
     * When offline no task starts, so the list keeps whatever it last showed and only the spinner
     * is hidden.
     */
    private void getData() {
        if (isOnline()) {
            new GetWishList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes WishListData, which is the adapter's backing list, so the
                // tapped row and the entry read always match.
                CurrentWish = WishListData.get(position);
                int cid = CurrentWish.getWish_id();
                int pid = CurrentWish.getProduct_id();
                String p_name = CurrentWish.getProduct_name();
                Intent intent = new Intent(WishListActivity.this, WishRemoveProductListActivity.class);
                // The extra named "cid" carries the wish id.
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
        // Reloads each time the screen returns to the foreground, such as after coming back from
        // the removal screen.
        getData();
    }

    /**
     * Returns the server's message when the status could be read and null when any JSONException
     * occurs; onPostExecute treats null as failure.
     */
    private class GetWishList extends AsyncTask<String, String, String> {
        // Wishes read off the UI thread; the shown list takes them in onPostExecute
        private final List<WishList> rows = new ArrayList<WishList>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);

                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                JSONObject json = jsonParser.makeHttpRequest(WISH_LIST_URL_POST, "POST",param);

                // A response without the status object or its code and message throws here, ending
                // in a null result and the retry toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // Cleared before the code check so that a non-200 response yields no rows and
                // lCount 0.
                rows.clear();
                lCount = 0;

                // Other codes still return the (non-null) message, so onPostExecute shows "Your
                // Wish List is Empty!" rather than the retry toast.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_WISH_LIST);

                    rows.clear();

                    if(jsonarray != null) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonUser = jsonarray.getJSONObject(i);
                            wish_id = jsonUser.getInt(TAG_WISH_ID);
                            user_id = jsonUser.getInt(TAG_USER_ID);
                            product_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            date_created = jsonUser.getString(TAG_DATE_CREATED);
                            wish_status = jsonUser.getInt(TAG_WISH_STATUS);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            sub_category_id = jsonUser.getInt(TAG_SUB_CATEGORY_ID);
                            product_name = jsonUser.getString(TAG_PRODUCT_NAME);
                            product_description = jsonUser.getString(TAG_PRODUCT_DESCRIPTION);
                            product_image_path = jsonUser.getString(TAG_PRODUCT_IMAGE_PATH);
                            product_price = jsonUser.getDouble(TAG_PRODUCT_PRICE);
                            discounts = jsonUser.getDouble(TAG_PRODUCT_DISCOUNTS);
                            // For example price 1200.0 and discounts 200.0 give 1000.0; no
                            // rounding is applied to the result.
                            netAmount = product_price - discounts;
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);
                            // Set on every row; with an empty array the loop never runs and lCount
                            // stays 0.
                            lCount = 1;
                            rows.add(new WishList(wish_id, user_id, product_id, wish_status, category_id, sub_category_id, position, product_status, date_created, product_name, product_description, product_image_path,date_modified, product_price, discounts, netAmount));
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
            // The spinner is hidden on every outcome, success or failure.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // Contents are replaced in place rather than the list reassigned, because any
                // existing adapter holds a reference to this same list object.
                WishListData.clear();
                WishListData.addAll(rows);
                if (WishAdapter != null) WishAdapter.notifyDataSetChanged();
                if (lCount == 1) {
                    // INVISIBLE keeps the text view's space in the layout, unlike the GONE set in
                    // onCreate.
                    Display.setVisibility(View.INVISIBLE);
                    // A new adapter is created and attached on each successful non-empty fetch.
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Your Wish List is Empty!");
                }
            } else {
                // On failure WishListData is not touched, so any previously loaded rows stay on
                // screen.
                Toast.makeText(WishListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        private void populateList() {
            WishAdapter = new WishListAdapter();
            list.setAdapter(WishAdapter);
        }

        private class WishListAdapter extends ArrayAdapter<WishList> {
            public WishListAdapter() {
                // Wraps WishListData directly, so changes to that list appear after
                // notifyDataSetChanged without a new adapter.
                super(WishListActivity.this, R.layout.wish_single_list, WishListData);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;

                // A recycled row view is reused when the ListView offers one; otherwise a new one
                // is inflated.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.wish_single_list, parent, false);
                }

                // Overwritten for each row drawn, so it only ever refers to the row most recently
                // bound.
                CurrentWishList = WishListData.get(position);
                TextView Title = (TextView) itemView.findViewById(R.id.CategoryName);
                Title.setText("" + CurrentWishList.getProduct_name());

                ImageView imageView = (ImageView) itemView.findViewById(R.id.ImagePath);
                // The image URL is Domain + Project + the trimmed path, so the path must be
                // non-null; Picasso loads it asynchronously and shows the launcher icon until
                // then.
                Picasso.with(WishListActivity.this)
                        .load(Domain + Project + CurrentWishList.getProduct_image_path().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageView);

                TextView category_status_tv = (TextView) itemView.findViewById(R.id.CategoryStatus);
                // Doubles concatenate in Java's default form, so 450 prints as "450.0".
                category_status_tv.setText("MRP : ₹ " + CurrentWishList.getProduct_price() + "\nDiscount : ₹ " + CurrentWishList.getDiscounts() + "\n\nOffer Price : ₹ " + CurrentWishList.getNetAmount());
                // The animation replays each time a row is bound, including when rows scroll back
                // into view.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);
                return itemView;
            }
        }
    }
}
