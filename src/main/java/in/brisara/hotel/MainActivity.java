/*
 * Shows the categories returned for the stored member id in a grid, and acts as a hub screen with
 * a navigation drawer and toolbar menu. onCreate reads the member id and name and wires the views,
 * then getData starts GetCategoryList. That task posts the member id, fills CategoryDataList off
 * the UI thread and, when it finishes, attaches CategoryListAdapter to the grid. Tapping a cell
 * opens SubCategoryListAllActivity for the category at that position, so the click handler and the
 * adapter must index the same list. Drawer and menu items start other screens, and back either
 * closes the drawer or asks the user to confirm exit.
 */
package in.brisara.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared by every GetCategoryList run from this screen; makeHttpRequest is called on the
     * background thread.
     */
    JSONParser jsonParser = new JSONParser();

    private ImageView profileView;
    private TextView profileName;
    /**
     * Static, so it is shared by all instances of this class; each onCreate overwrites it with the
     * stored id, which GetCategoryList then sends as user_id.
     */
    public static int memId;
    public String name;

    public TextView Display;
    private GridView list;
    /**
     * Result flag set by GetCategoryList: 0 after the reset or when no category was parsed, 1 once
     * at least one entry was added. onPostExecute uses it to choose between the grid and the
     * 'Updating Soon !' text.
     */
    public int lCount;

    private AVLoadingIndicatorView progressBar;

    Toolbar toolbar;

    /**
     * CurrentCategory is the entry tapped in the grid; CurrentCategoryList is overwritten by
     * getView with whichever entry is being bound, so it holds no stable selection.
     */
    public Category CurrentCategory, CurrentCategoryList;
    /**
     * Filled in place by GetCategoryList and handed as-is to CategoryListAdapter, so the adapter
     * and the click handler read the same list by position.
     */
    public List<Category> CategoryDataList = new ArrayList<Category>();


    /**
     * Scratch values for the parse loop; after a load they hold the last category's fields, or
     * these empty defaults if none was read.
     */
    public String category_name = "";
    public String category_description = "";
    public String category_image_path = "";

    public ArrayAdapter<Category> CategoryAdapter;

    /**
     * code and message come from the response's status object; category_id and category_status are
     * scratch values like the strings above.
     */
    public int code, category_id, category_status;
    public String message;
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";

    private static final String TAG_CATEGORY = "category";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_CATEGORY_STATUS = "category_status";
    private static final String TAG_CATEGORY_NAME = "category_name";
    private static final String TAG_CATEGORY_DESCRIPTION = "category_description";
    private static final String TAG_CATEGORY_IMAGE_PATH = "category_image_path";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be read before getData, because the background task sends memId.
        memId = getPreferencesMemId();
        name = getPreferencesName();


        // Hidden until a load finishes with no categories or with a non-200 code.
        Display=(TextView)findViewById(R.id.Info);
        Display.setVisibility(View.GONE);

        list = (GridView) findViewById(R.id.CategoryList);

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View headerLayout = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        profileView=(ImageView)headerLayout.findViewById(R.id.user_photo);
        profileView.setImageResource(R.mipmap.ic_launcher);
        profileName=(TextView)headerLayout.findViewById(R.id.user_name);
        // If the stored name is null, string concatenation makes this read 'Hello null !'.
        profileName.setText("Hello " + name + " !");

        // The click listener is set right after the task starts; taps can only reach it once
        // onPostExecute has attached the adapter.
        getData();
        registerClickCallback();

    }

    private void getData() {
        // When offline no task runs, so the progress bar is hidden here instead of in
        // onPostExecute and the grid stays empty.
        if (isOnline()) {
            // Load Data Here
            new GetCategoryList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            // progress bar invisible
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes CategoryDataList directly, which matches the grid order because
                // the adapter wraps that same list.
                CurrentCategory = CategoryDataList.get(position);

                int cat_id = CurrentCategory.getCategory_id();
                // This local shadows the category_name field, which is left untouched.
                String category_name =  CurrentCategory.getCategory_name();


                Intent intent = new Intent(MainActivity.this, SubCategoryListAllActivity.class);
                // The next screen must read the extras under the keys cat_id and cat_name.
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("cat_name", category_name);
                startActivity(intent);


            }
        });
    }

    public AVLoadingIndicatorView getProgressBar() {
        return progressBar;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            // With the drawer closed, back does not finish the activity directly but goes through
            // Logout's confirmation dialog.
            Logout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only these three ids start a screen; every item, matched or not, is still passed to the
        // superclass afterwards.
        switch(id) {

            case R.id.action_alert:
                startActivity(new Intent(MainActivity.this,NotificationActivity.class));
                break;
            case R.id.action_cart:
                startActivity(new Intent(MainActivity.this, MyCartListActivity.class));
                break;
            case R.id.action_deliver:
                startActivity(new Intent(MainActivity.this, DeliverListActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {

            case R.id.nav_orders:
                startActivity(new Intent(MainActivity.this, OrderListActivity.class));
                break;
            case R.id.nav_cart:
                startActivity(new Intent(MainActivity.this, MyCartListActivity.class));
                break;
            case R.id.nav_wish:
                startActivity(new Intent(MainActivity.this, WishListActivity.class));
                break;
            case R.id.nav_account:
                startActivity(new Intent(MainActivity.this, MyBalanceActivity.class));
                break;
            case R.id.nav_support:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.nav_contact:
                startActivity(new Intent(MainActivity.this, StoreActivity.class));
                break;
            case R.id.nav_rate:
                // Opens the link in whichever installed app handles ACTION_VIEW for that URI.
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK));
                startActivity(playStoreIntent);
                break;
            case R.id.nav_sbs:
                Intent webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_LINK));
                startActivity(webStoreIntent);
                break;
            case R.id.nav_share:
                getShare();
                break;

            default:
                break;

        }

        // The drawer is closed for every item, including unmatched ones, and returning true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void Logout() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert=builder.create();
        alert.show();

    }

    /**
     * Loads the category list, with onPreExecute and onPostExecute running on the UI thread around
     * doInBackground's network call. It returns the server message for any parsed response and
     * null when JSON parsing fails, which onPostExecute turns into a retry toast.
     */
    private class GetCategoryList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progress bar visible
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                // The only parameter is the member id as a decimal string; for example, memId 42
                // is sent as user_id=42.
                params.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest(
                        CATEGORY_LIST_ALL_URL_POST, "POST",
                        params);

                // A response without a status object, code or message throws JSONException here,
                // and the task returns null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // Setting Default parameters
                CategoryDataList.clear();
                // Because this reset comes before the code check, a non-200 response ends with
                // lCount 0, and onPostExecute then shows the 'Updating Soon !' text.
                lCount = 0;

                if (code == 200) {

                    // A code-200 response with no category array throws JSONException here, so the
                    // task returns null.
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);

                    // clearing the last category list
                    CategoryDataList.clear();

                    if (jsonarray != null) {

                        // Each element becomes one Category; a missing or mistyped key in any
                        // element throws and turns the whole run into a null result. For example,
                        // three elements give three list entries and lCount 1, while an empty
                        // array skips the loop and keeps lCount 0.
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            category_name = jsonUser.getString(TAG_CATEGORY_NAME);
                            category_description = jsonUser.getString(TAG_CATEGORY_DESCRIPTION);
                            category_image_path = jsonUser.getString(TAG_CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(TAG_CATEGORY_STATUS);

                            // Set on every pass; only its value after the loop matters.
                            lCount = 1;

                            CategoryDataList.add(new Category(category_id, category_status, category_name,
                                    category_description, category_image_path));


                        }

                    } else {
                        lCount = 0;
                    }
                    // Both branches return message, so the caller tells success from an empty or
                    // failed load through lCount, not through the return value.
                    return message;
                } else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // progress bar invisible
            progressBar.setVisibility(View.GONE);
            // A non-null result means the response was parsed; a code-200 load with categories
            // shows the grid, and anything else shows the notice text.
            if (result != null) {
                // display selected List only
                if (lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                Toast.makeText(MainActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds a fresh adapter each time a load succeeds, replacing any earlier one on the grid.
         */
        private void populateList() {
            // Create the adapter to convert the array to views
            CategoryAdapter = new CategoryListAdapter();
            // Attach The Adapter To The GridView
            list.setAdapter(CategoryAdapter);
        }

        private class CategoryListAdapter extends ArrayAdapter<Category> {

            private CategoryListAdapter() {
                // Passes CategoryDataList itself as the backing list, so the adapter's count and
                // positions follow that list.
                super(MainActivity.this, R.layout.category_single_list, CategoryDataList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;

                // A non-null convertView is a recycled cell; inflating only when it is null avoids
                // creating a new view on every scroll.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.category_single_list, parent, false);
                }

                // Find The Category
                CurrentCategoryList = CategoryDataList.get(position);
                // Name
                TextView Title = (TextView) itemView
                        .findViewById(R.id.CategoryName);
                // The empty-string prefix turns a null name into the text 'null'.
                Title.setText("" + CurrentCategoryList.getCategory_name());
                // Image
                ImageView imageView = (ImageView) itemView
                        .findViewById(R.id.ImagePath);
                // The image URL is Domain, then Project, then the trimmed relative path; the
                // launcher icon shows until Picasso finishes loading.
                Picasso.with(MainActivity.this)
                        .load(Domain + Project
                                + CurrentCategoryList.getCategory_image_path().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imageView);
                // animation
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                // The fixed 500 ms duration overrides the resource's own duration, and the
                // animation replays every time a cell is bound, including when scrolling back.
                animation.setDuration(500);
                itemView.startAnimation(animation);

                return itemView;
            }
        }
    }
}
