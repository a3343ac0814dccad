/*
 * Lists the products under one id and opens a product's detail screen when a row is tapped.
 * onCreate takes the id ("cat_id") and title ("sub_cat_name") from the intent, starts
 * GetProductList and registers the tap handler. GetProductList posts the id and rebuilds
 * ProductDataList from the reply in the background. On the UI thread, it then either binds the
 * list through ProductListAdapter or shows "Updating Soon !" in the Display view. A tap takes the
 * Product at that position from ProductDataList and passes its product id and name to
 * ProductListActivity as "cat_id" and "product_name".
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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

public class ProductListAllActivity extends BaseActivity implements AppConstant {
    Toolbar toolbar;
    JSONParser jsonParser = new JSONParser();
    /**
     * lCount works as a flag: 1 once at least one product has been parsed, otherwise 0, and it
     * picks between the list and the notice.
     */
    public int lCount, cat_id, category_id, id, code, user_id, quantity, sub_category_id, product_id, product_status, position;
    public Double product_price, discounts, netAmount;
    private ListView list;
    /**
     * CurrentProduct is the tapped item; CurrentProductList is the row being bound in getView.
     */
    public Product CurrentProduct, CurrentProductList;
    public ArrayAdapter<Product> ProductAdapter;
    private static final String TAG_MESSAGE = "message", TAG_STATUS = "status", TAG_CODE = "code";
    //Products Json Content
    private static final String TAG_PRODUCT = "product", TAG_PRODUCT_ID = "product_id", TAG_CATEGORY_ID = "category_id", TAG_USER_ID = "user_id", TAG_SUB_CATEGORY_ID = "sub_category_id", TAG_QUANTITY = "quantity", TAG_PRODUCT_NAME = "product_name", TAG_PRODUCT_DESCRIPTION = "product_description", TAG_PRODUCT_IMAGE_PATH = "product_image_path", TAG_PRODUCT_PRICE = "product_price", TAG_PRODUCT_DISCOUNTS = "discounts", TAG_PRODUCT_POSITION = "position", TAG_PRODUCT_DATE_MODIFIED = "date_modified", TAG_PRODUCT_STATUS = "product_status";
    public TextView Display;
    private AVLoadingIndicatorView progressBar;
    public String message, name, date_modified, sub_cat_name = "", product_name, product_description, product_image_path, date_created;
    private int itemCount = 0;
    private Double TotalAmount = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        StrictMode.enableDefaults();
        Bundle extras = getIntent().getExtras();
        cat_id = extras.getInt("cat_id");
        sub_cat_name = extras.getString("sub_cat_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(sub_cat_name);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Display = (TextView) findViewById(R.id.Info);
        // The notice stays hidden until a load decides whether there is anything to show.
        Display.setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);


        getData();
        registerClickCallback();
    }

    private void getData() {
        if (isOnline()) {
            new GetProductList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            // Offline, the indicator is hidden and the list stays empty with no retry.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Backing list for the adapter, which wraps this same list object, so the adapter reads it
     * directly; it is cleared and refilled on each successful load.
     */
    public List<Product> ProductDataList = new ArrayList<Product>();

    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The row position indexes ProductDataList directly, which matches the rows
                // because the adapter wraps this list.
                CurrentProduct = ProductDataList.get(position);
                // The product id goes under the "cat_id" key, which ProductListActivity reads as
                // the id to load.
                int cat_id = CurrentProduct.getProduct_id();
                String p_name = CurrentProduct.getProduct_name();
                Intent intent = new Intent(ProductListAllActivity.this, ProductListActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("product_name", p_name);
                startActivity(intent);
            }
        });
    }

    //Loads the product list
    private class GetProductList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {

                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair("product_id", Integer.toString(cat_id)));
                JSONObject json = jsonParser.makeHttpRequest(PRODUCT_LIST_ALL_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Reset before parsing, so a reply with a code other than 200 still leads to the
                // "Updating Soon !" notice.
                lCount = 0;
                if (code == 200) {
                    itemCount = 0;
                    TotalAmount = 0d;
                    // Clearing first keeps a reload from appending duplicate rows.
                    ProductDataList.clear();
                    JSONArray jsonarray = json.getJSONArray(TAG_PRODUCT);
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            user_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            id = user_id;
                            product_id = jsonUser.getInt(TAG_PRODUCT_ID);
                            quantity = jsonUser.getInt(TAG_PRODUCT_ID);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            sub_category_id = jsonUser.getInt(TAG_SUB_CATEGORY_ID);
                            product_name = jsonUser.getString(TAG_PRODUCT_NAME);
                            product_description = jsonUser.getString(TAG_PRODUCT_DESCRIPTION);
                            product_image_path = jsonUser.getString(TAG_PRODUCT_IMAGE_PATH);
                            product_price = jsonUser.getDouble(TAG_PRODUCT_PRICE);
                            discounts = jsonUser.getDouble(TAG_PRODUCT_DISCOUNTS);
                            netAmount = (product_price - discounts);
                            position = jsonUser.getInt(TAG_PRODUCT_POSITION);
                            date_modified = jsonUser.getString(TAG_PRODUCT_DATE_MODIFIED);
                            product_status = jsonUser.getInt(TAG_PRODUCT_STATUS);
                            itemCount += quantity;
                            TotalAmount += netAmount;
                            // Set only inside the loop, so an empty "product" array leaves lCount
                            // at 0 and shows the notice.
                            lCount = 1;
                            // Each element becomes its own Product built from the field values of
                            // that pass, so every row is kept even though the fields themselves
                            // are overwritten.
                            ProductDataList.add(new Product(id, user_id, product_id, quantity, category_id, sub_category_id, position, product_status, date_created, product_name, product_description, product_image_path, date_modified, product_price, discounts, netAmount));

                        }
                    } else {
                        lCount = 0;
                    }
                    return message;
                }
                return message;

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // A null result comes only from a JSON failure; a reply with a code other than 200
                // returns a message with lCount at 0 and falls to the notice branch.
                if (lCount == 1) {
                    // INVISIBLE hides the notice but keeps its layout space, unlike GONE.
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                Toast.makeText(ProductListAllActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }


        private void populateList() {
            // A new adapter is created and set on each successful load.
            ProductAdapter = new ProductListAdapter();
            list.setAdapter(ProductAdapter);
        }

        private class ProductListAdapter extends ArrayAdapter<Product> {
            private ProductListAdapter() {
                super(ProductListAllActivity.this, R.layout.product_single_list, ProductDataList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled row views are reused, and a row is inflated only when none is passed
                // in.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.product_single_list, parent, false);
                }
                CurrentProductList = ProductDataList.get(position);
                //Product Name
                TextView Title = (TextView) convertView.findViewById(R.id.CategoryName);
                Title.setText("" + CurrentProductList.getProduct_name());

                ImageView imageView = (ImageView) convertView.findViewById(R.id.ImagePath);
                // The image path is trimmed of surrounding whitespace before being appended to
                // Domain and Project to form the URL.
                Picasso.with(ProductListAllActivity.this).load(Domain + Project + CurrentProductList.getProduct_image_path().trim()).placeholder(R.mipmap.ic_launcher).into(imageView);
                //PRODUCT PRICE
                TextView category_status_tv = (TextView) convertView.findViewById(R.id.CategoryStatus);
                category_status_tv.setText("MRP : ₹ " + CurrentProductList.getProduct_price() + "\nDiscount : ₹ " + CurrentProductList.getDiscounts() + "\n\nOffer Price : ₹ " + CurrentProductList.getNetAmount());
                // Every bind, including recycled rows while scrolling, replays a 500 ms push-up
                // animation on the row.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                convertView.startAnimation(animation);
                return convertView;
            }
        }
    }
}
