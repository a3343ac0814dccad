/*
 * Shows the signed-in member's feedback entries as a scrolling list. onCreate reads the member id
 * from preferences, shows the loading indicator and calls getData, which starts the FeedbackList
 * background task only when the device is online. The task posts the id to the feedback endpoint,
 * reads the status block and, on code 200, refills the shared FeedbackList from the "feedback"
 * array and sets lCount to flag whether any rows came back. onPostExecute hides the indicator and
 * then binds the list through FeedbackListAdapter, shows a placeholder text, or toasts a retry
 * message when parsing failed. The adapter reads rows by position from that same FeedbackList, and
 * it is only created after the task has filled it.
 */
package in.brisara.hotel;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class FeedbackListActivity extends BaseActivity implements AppConstant {

    JSONParser jsonParser = new JSONParser();
    /**
     * Static, set in onCreate and read by the background task as the user_id request value.
     */
    public static int memId;
    private ListView list;
    /**
     * Backing list shared by the task and the adapter: doInBackground clears and refills it, and
     * getView reads it by position.
     */
    private List<Feedback> FeedbackList = new ArrayList<Feedback>();
    private AVLoadingIndicatorView progressBar;
    public int code;
    public String message;
    /**
     * Set to 1 when the last successful response held at least one entry and 0 otherwise;
     * onPostExecute uses it to choose between the list and the placeholder text.
     */
    public int lCount;
    public TextView Display;
    /**
     * These fields are scratch values overwritten for each row in the parse loop, so after the
     * loop they hold only the last entry.
     */
    public int id, feedback_status;
    public String feedback_title, feedback_message, date_create, comments;

    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_STATUS = "status";
    private static final String TAG_FEEDBACK = "feedback";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_FEEDBACK_ID = "id";
    private static final String TAG_FEEDBACK_STATUS = "feedback_status";
    private static final String TAG_FEEDBACK_TITLE = "feedback_title";
    private static final String TAG_FEEDBACK_MESSAGE = "feedback_message";
    private static final String TAG_DATE_CREATED = "date_create";
    private static final String TAG_COMMENTS = "comments";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        // Turns on StrictMode's recommended thread and VM checks for this process, with violations
        // only logged.
        StrictMode.enableDefaults();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        memId = getPreferencesMemId();
        list = (ListView) findViewById(R.id.FeedbackList);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // The indicator is visible before any request starts; the offline branch of getData hides
        // it again because no task will.
        progressBar.setVisibility(View.VISIBLE);
        Display = (TextView) findViewById(R.id.Info);
        // Kept hidden until a response arrives with no entries.
        Display.setVisibility(View.GONE);
        getData();
    }

    private void getData() {
        // When offline, no request is made: only the toast appears and the indicator is hidden.
        if (isOnline()) {
            new FeedbackList().execute();
        } else {
            Toast.makeText(FeedbackListActivity.this, "Please Check Your Network Connection!",
                    Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private class FeedbackList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // One pair is sent: user_id as the decimal string of memId, e.g. memId 42 becomes
                // "42".
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                JSONObject json = jsonParser.makeHttpRequest(
                        FEEDBACK_LIST_URL_GET, "POST", param);

                // The response is expected to hold a "status" object with "code" and "message"; if
                // a key is missing, getJSONObject or getInt throws JSONException, which is caught
                // below and leads to a null result and the retry toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

                // Checking for SUCCESS TAG
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // For any code other than 200 the message is returned without touching
                // FeedbackList or lCount, so onPostExecute falls back on the lCount value left by
                // a previous response, which starts at 0 and shows the placeholder.
                if (code == 200) {
                    // Getting Array of JsonArray
                    JSONArray jsonarray = json.getJSONArray(TAG_FEEDBACK);
                    // Cleared before refilling so that running the task again does not duplicate
                    // rows.
                    FeedbackList.clear();

                    if (jsonarray != null) {
                        // E.g. an array of 3 entries gives 1 and an empty array gives 0.
                        lCount = jsonarray.length() > 0 ? 1 : 0;

                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Every element must carry all six keys; a missing key throws partway
                            // through, leaving the rows added so far in FeedbackList while the
                            // task returns null.
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            // Storing each json item values in variable
                            id = jsonUser.getInt(TAG_FEEDBACK_ID);
                            feedback_title = jsonUser.getString(TAG_FEEDBACK_TITLE);
                            feedback_message = jsonUser.getString(TAG_FEEDBACK_MESSAGE);
                            date_create = jsonUser.getString(TAG_DATE_CREATED);
                            comments = jsonUser.getString(TAG_COMMENTS);
                            feedback_status = jsonUser.getInt(TAG_FEEDBACK_STATUS);

                            FeedbackList.add(new Feedback(id, feedback_status, feedback_title, feedback_message,
                                    date_create, comments));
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
            // Reached only after a JSONException.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The indicator is hidden on every outcome before the result is handled.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // lCount 1 binds the list; 0 shows "Updating Soon !", which covers an empty array
                // and a non-200 code with no earlier rows.
                if (lCount == 1) {
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                Toast.makeText(FeedbackListActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Each call builds a new adapter over the current FeedbackList.
         */
        private void populateList() {
            //construct adapter
            ArrayAdapter<Feedback> adapter = new FeedbackListAdapter();
            list.setAdapter(adapter);
        }

        private class FeedbackListAdapter extends ArrayAdapter<Feedback> {
            public FeedbackListAdapter() {
                // The adapter wraps FeedbackList itself, so its count and items follow that list.
                super(FeedbackListActivity.this, R.layout.feedback_single_list, FeedbackList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // A recycled row view is reused when given; only the first binding of a row
                // inflates the layout.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.feedback_single_list, parent, false);
                }
                Feedback CurrentFeedback = FeedbackList.get(position);

                // Support Ticket No
                TextView RefId = (TextView) itemView.findViewById(R.id.TicketNo);
                // E.g. an entry with id 17 shows "Support Ticket No : 17".
                RefId.setText("Support Ticket No : " + CurrentFeedback.getId());

                // Support Ticket Date
                TextView sTicket = (TextView) itemView.findViewById(R.id.TicketDate);
                sTicket.setText(CurrentFeedback.getDate_create());

                // Ticket Title
                TextView TicketTitle = (TextView) itemView.findViewById(R.id.TicketTitle);
                // An empty title hides the view so the row takes no blank line; a non-empty title
                // is shown trimmed.
                if (!CurrentFeedback.getFeedback_title().isEmpty()) {
                    TicketTitle.setVisibility(View.VISIBLE);
                    TicketTitle.setText(CurrentFeedback.getFeedback_title().trim());
                } else {
                    TicketTitle.setVisibility(View.GONE);
                }

                // Ticket Support Comments
                TextView supportComments = (TextView) itemView.findViewById(R.id.TicketComments);
                if (!CurrentFeedback.getFeedback_message().isEmpty()) {
                    supportComments.setVisibility(View.VISIBLE);
                    supportComments.setText(CurrentFeedback.getFeedback_message().trim());
                } else {
                    supportComments.setVisibility(View.GONE);
                }
                // Ticket Resolved Comments
                TextView ResolvedComments = (TextView) itemView.findViewById(R.id.TicketResolvedComments);
                // Comments are shown as received, without the trim applied to title and message.
                if (!CurrentFeedback.getComments().isEmpty()) {
                    ResolvedComments.setVisibility(View.VISIBLE);
                    ResolvedComments.setText(CurrentFeedback.getComments());
                } else {
                    ResolvedComments.setVisibility(View.GONE);
                }

                // Ticket status
                TextView TicketStatus = (TextView) itemView.findViewById(R.id.TicketStatus);
                // Status codes 0 to 6 each set a label and a #RRGGBB colour; other values leave
                // the status view's text and colour unchanged.
                switch (CurrentFeedback.getFeedback_status()) {
                    case 0:
                        TicketStatus.setText("Awaiting for Admin Approval");
                        TicketStatus.setTextColor(Color.parseColor("#ffc700"));
                        break;
                    case 1:
                        TicketStatus.setText("Verification");
                        TicketStatus.setTextColor(Color.parseColor("#00d4ff"));
                        break;
                    case 2:
                        TicketStatus.setText("Processing");
                        TicketStatus.setTextColor(Color.parseColor("#0000ff"));
                        break;
                    case 3:
                        TicketStatus.setText("Approved");
                        TicketStatus.setTextColor(Color.parseColor("#00b70f"));
                        break;
                    case 4:
                        TicketStatus.setText("Rejected");
                        TicketStatus.setTextColor(Color.parseColor("#ff0000"));
                        break;
                    case 5:
                        TicketStatus.setText("Shipping");
                        TicketStatus.setTextColor(Color.parseColor("#ff0077"));
                        break;
                    case 6:
                        TicketStatus.setText("Featured");
                        TicketStatus.setTextColor(Color.parseColor("#ee00ff"));
                        break;

                }
                // The animation is loaded and started on every bind, so rows slide in again each
                // time they scroll back into view; the duration is set to 500 ms on the loaded
                // animation.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                itemView.startAnimation(animation);
                return itemView;
            }
        }
    }
}
