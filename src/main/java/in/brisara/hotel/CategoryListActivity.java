/*
 * Shows one category's details for the cat_id passed in the launching intent. onCreate binds the
 * views and, when online, starts ProfileCategoryList. That task posts cat_id to the category list
 * endpoint, copies the reply into the activity's fields in the background and then fills the views
 * on the main thread. The server's status message is shown as a toast on every readable reply, and
 * a fixed try-again text is shown when the reply cannot be parsed.
 */
package in.brisara.hotel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends BaseActivity implements AppConstant {
    JSONParser jsonParser = new JSONParser();
    /**
     * JSON keys of the reply: status carries code and message, and category is the array of
     * category rows.
     */
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_CATEGORY_NAME = "category_name";
    private static final String TAG_CATEGORY_STATUS = "category_status";
    private static final String TAG_CATEGORY_DESCRIPTION = "category_description";
    private static final String TAG_CATEGORY_IMAGE_PATH = "category_image_path";
    private static final String TAG_STATUS = "status";
    public String name;
    public int category_id,category_status;
    public String message;
    public int code;
    /**
     * With an empty category array on a 200 reply, these initial values reach the views: Category
     * Id : 0 and a blank name and description.
     */
    public String category_name = "";
    public String category_description = "";
    public String category_image_path = "";
    public int cat_id;
    private TextView category_id_tv;
    private TextView category_name_tv;
    private TextView category_status_tv;
    private TextView category_description_tv;
    private ImageView category_image_path_iv;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        StrictMode.enableDefaults();

        Bundle bundle = getIntent().getExtras();
        // getExtras must not be null or getInt throws; a missing cat_id key yields 0, which is
        // then posted as the category id.
        cat_id = bundle.getInt("cat_id");

        category_id_tv = (TextView) findViewById(R.id.CategoryId);
        category_name_tv = (TextView) findViewById(R.id.CategoryName);
        category_description_tv = (TextView) findViewById(R.id.CategoryDescription);
        category_status_tv = (TextView) findViewById(R.id.CategoryStatus);
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);
        getData();



    }
    private void getData() {
        if (isOnline()) {
            new ProfileCategoryList().execute();
        } else Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
    }


    /**
     * AsyncTask to get category details
     */
    private class ProfileCategoryList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns the status message, or null on any JSONException, including a missing category
         * array, since getJSONArray throws rather than returning null.
         */
        protected String doInBackground(String... args){
            try{
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("category_id", Integer.toString(cat_id)));
                JSONObject json = jsonParser.makeHttpRequest(AppConstant.CATEGORY_LIST_URL_POST, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);
                    if (jsonarray != null) {
                        // With several rows, each one overwrites the fields, so only the last row
                        // is shown.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            category_name = jsonUser.getString(TAG_CATEGORY_NAME);
                            category_description = jsonUser.getString(TAG_CATEGORY_DESCRIPTION);
                            category_image_path = jsonUser.getString(TAG_CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(TAG_CATEGORY_STATUS);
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
            // Unlike the cart screen, the server message is toasted for every readable reply, 200
            // or not; the views are filled only on 200.
            if (result != null) {
                if (code == 200) populateViews();
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            } else Toast.makeText(getApplicationContext(), TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
        }

        private void populateViews(){
            category_id_tv =(TextView) findViewById(R.id.CategoryId);
            category_name_tv =(TextView)findViewById(R.id.CategoryName);
            category_description_tv = (TextView)findViewById(R.id.CategoryDescription);
            category_status_tv = (TextView)findViewById(R.id.CategoryStatus);
            category_image_path_iv = (ImageView)findViewById(R.id.ImagePath);
            // The relative image path is joined to the endpoint prefix; with an empty path the
            // request goes to the prefix itself, and the launcher icon is shown while it loads.
            Picasso.with(CategoryListActivity.this).load(Domain+ Project+category_image_path).placeholder(R.mipmap.ic_launcher).into(category_image_path_iv);
            category_id_tv.setText("Category Id : "+category_id);
            category_name_tv.setText("Category Name : "+category_name);
            category_description_tv.setText("" + category_description);
            // Status codes 0 to 6 map to labels, so 3 shows Status : Approved. Any other value
            // leaves the status text as it was, since there is no default case.
            switch (category_status){
                case 0 :
                    category_status_tv.setText("Status : Awaiting for Admin Approval");
                    break;
                case 1 :
                    category_status_tv.setText("Status : Verification");
                    break;
                case 2 :
                    category_status_tv.setText("Status : Processing");
                    break;
                case 3 :
                    category_status_tv.setText("Status : Approved");
                    break;
                case 4 :
                    category_status_tv.setText("Status : Rejected");
                    break;
                case 5 :
                    category_status_tv.setText("Status : Expired");
                    break;
                case 6 :
                    category_status_tv.setText("Status : Premium User");
                    break;
            }
        }
    }

}
