/*
 * Shows the sub-categories of the category passed in the launching intent as a grid, and opens the
 * product list for a tapped one. onCreate reads cat_id and cat_name from the extras and titles the
 * toolbar. It then starts GetSubCategoryList if the device is online and registers the grid's
 * click handler. The task posts the id, checks the code in the reply's status object, and rebuilds
 * CategoryDataList from the "subcategory" array. onPostExecute then either installs a
 * CategoryListAdapter or shows "Updating Soon !". CategoryDataList is the shared state: the task
 * fills it, while the adapter and the click handler read it by position.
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
import android.widget.GridView;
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

public class SubCategoryListAllActivity extends BaseActivity implements AppConstant {
    JSONParser jsonParser = new JSONParser();
    public Category CurrentCategory, CurrentCategoryList;
    public TextView Display;
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CATEGORY_ID = "sub_category_id";
    private static final String TAG_CATEGORY_NAME = "sub_category_name";
    private static final String TAG_CATEGORY_DESCRIPTION = "sub_category_description";
    private static final String TAG_CATEGORY_STATUS = "sub_category_status";
    private static final String TAG_CATEGORY_IMAGE_PATH = "sub_category_image_path";
    private static final String TAG_CATEGORY = "subcategory";
    Toolbar toolbar;
    public int cat_id, user_id=1;
    private GridView list;
    public ArrayAdapter<Category> CategoryAdapter;
    public String category_name="", category_description="", category_image_path="", cat_name="";
    /**
     * lCount works as a flag: 1 means at least one sub-category was parsed into CategoryDataList,
     * and 0 means none was. code holds the status code of the last reply.
     */
    public int category_id, category_status, lCount, slCount, code;
    public String message, name;
    private AVLoadingIndicatorView progressBar;
    /**
     * This list backs the adapter and is indexed directly by the click handler, so both see the
     * same positions.
     */
    public List<Category> CategoryDataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // Turns on StrictMode's default thread and VM policies, which detect all violations and
        // log them.
        StrictMode.enableDefaults();
        Bundle bundle = this.getIntent().getExtras();
        // getInt returns 0 when "cat_id" is absent, and that 0 is then sent as the id.
        cat_id = bundle.getInt("cat_id");
        cat_name = bundle.getString("cat_name");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(cat_name);
        // The title is set on the toolbar before it becomes the action bar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        list = (GridView) findViewById(R.id.CategoryList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        getData();
        registerClickCallback();
    }

    private void getData() {
        if (isOnline()) {
            new GetSubCategoryList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            // The indicator is hidden here because no task will run to hide it.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The grid position maps straight into CategoryDataList because the adapter wraps
                // that same list.
                CurrentCategory = CategoryDataList.get(position);
                int cat_id = CurrentCategory.getCategory_id();
                String sub_cat_name = CurrentCategory.getCategory_name();
                Intent intent = new Intent(SubCategoryListAllActivity.this, ProductListAllActivity.class);
                // The sub-category's own id is forwarded under the key "cat_id", together with its
                // name as "sub_cat_name".
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("sub_cat_name", sub_cat_name);
                startActivity(intent);
            }
        });
    }

    private class GetSubCategoryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                // The parent category id is sent under the key "sub_category_id".
                param.add(new BasicNameValuePair("sub_category_id", Integer.toString(cat_id)));
                JSONObject json = jsonParser.makeHttpRequest(SUB_CATEGORY_LIST_URL_POST, "POST", param);
                // The code and message come from a nested "status" object. A missing key throws
                // JSONException and the task yields null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Clearing the list and resetting lCount before branching means that a non-200
                // reply leaves an empty list with lCount at 0.
                CategoryDataList.clear();
                lCount = 0;
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);
                    CategoryDataList.clear();
                    if(jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            category_name = jsonUser.getString(TAG_CATEGORY_NAME);
                            category_description = jsonUser.getString(TAG_CATEGORY_DESCRIPTION);
                            category_image_path = jsonUser.getString(TAG_CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(TAG_CATEGORY_STATUS);
                            // lCount is set inside the loop, so an empty array leaves it at 0. For
                            // example, [] produces "Updating Soon !" instead of a grid.
                            lCount = 1;
                            CategoryDataList.add(new Category(category_id, category_status, category_name, category_description, category_image_path));
                        }
                    } else {
                        lCount = 0;
                    }
                    return message;
                } else {
                    // A non-200 reply still returns its non-null message. With lCount at 0,
                    // onPostExecute shows "Updating Soon !" instead of the retry toast.
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null is returned only after a JSONException, and onPostExecute turns it into the
            // TRY_AGAIN_MESSAGE toast.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // A value of 1 means the list holds at least one entry, so the grid is shown and
                // the info text is hidden.
                if (lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                }else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                Toast.makeText(SubCategoryListAllActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        private void populateList() {
            // Each completed load installs a fresh adapter over the shared list.
            CategoryAdapter = new CategoryListAdapter();
            list.setAdapter(CategoryAdapter);
        }

        private class CategoryListAdapter extends ArrayAdapter<Category> {
            private CategoryListAdapter() {
                // The adapter wraps CategoryDataList itself rather than a copy, which keeps its
                // positions aligned with the click handler.
                super(SubCategoryListAllActivity.this, R.layout.category_single_list, CategoryDataList);
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // A recycled row view is reused, and a new one is inflated only when none is
                // supplied.
                if (itemView == null)
                    itemView = getLayoutInflater().inflate(R.layout.category_single_list, parent, false);
                CurrentCategoryList = CategoryDataList.get(position);
                TextView Title = (TextView) itemView.findViewById(R.id.CategoryName);
                Title.setText("" + CurrentCategoryList.getCategory_name());
                ImageView imageView = (ImageView) itemView.findViewById(R.id.ImagePath);
                // The image URL is built as Domain + Project + the trimmed image path. The
                // launcher icon is shown as a placeholder while the image loads.
                Picasso.with(SubCategoryListAllActivity.this).load(Domain + Project + CurrentCategoryList.getCategory_image_path().trim()).placeholder(R.mipmap.ic_launcher).into(imageView);
                // The 500 ms push-up animation runs every time a cell is bound, including when a
                // recycled view is reused while scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);
                return itemView;
            }
        }
    }
}
