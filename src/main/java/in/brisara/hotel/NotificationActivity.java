/*
 * Lists notifications for the stored member: onCreate runs one NotificationList task that posts
 * the member id, parses the "notification" array into FeedbackList and then sets an adapter that
 * shows each item's date, title and message. lCount carries whether any items arrived from the
 * background step to onPostExecute, which picks the list or an "Updating Soon !" placeholder.
 * Unlike the cart screen, there is no onResume refresh, so the list changes only when the activity
 * is created again.
 */
package in.brisara.hotel;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements AppConstant {

	public static int memId;

	/**
	 * Written in doInBackground and read in onPostExecute; it stays 0 unless a 200 reply holds at
	 * least one item.
	 */
	public int lCount;

	public TextView Display;

	private ListView list;

	public int code, id, feedback_status;

	public String feedback_title, feedback_message, date_create, comments, message;

	private ProgressBar progressBar;

	JSONParser jsonParser = new JSONParser();

	private static final String TAG_STATUS = "status";

	private static final String TAG_MESSAGE = "message";

	private static final String TAG_CODE = "code";

	private static final String TAG_FEEDBACK = "notification";

	private static final String TAG_FEEDBACK_ID = "id";

	private static final String TAG_USER_ID = "user_id";

	private static final String TAG_FEEDBACK_TITLE = "notification_title";

	private static final String TAG_FEEDBACK_MESSAGE = "notification_message";

	private static final String TAG_DATE_CREATED = "date_create";

	private static final String TAG_COMMENTS = "comments";

	private static final String TAG_FEEDBACK_STATUS = "notification_status";

	/**
	 * Filled in doInBackground and passed to the adapter by reference, so the adapter renders
	 * exactly what the last parse left in it.
	 */
	private List<Feedback> FeedbackList = new ArrayList<Feedback>();

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notification);

		StrictMode.enableDefaults();

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		memId = getPreferencesMemId();

		list = (ListView) findViewById(R.id.FeedbackList);
		progressBar = (ProgressBar) findViewById(R.id.loading_bar);
		progressBar.setVisibility(View.VISIBLE);

		Display = (TextView) findViewById(R.id.Info);
		Display.setVisibility(View.GONE);

		// Offline, getData hides the spinner turned on just above, because no task will run to do
		// it.
		getData();
	}

	private void getData() {
		if (isOnline()) {
			new NotificationList().execute();
		} else {
			Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
			progressBar.setVisibility(View.GONE);
		}
	}

	private class NotificationList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args) {

			try {
				// Building Parameters
				List<NameValuePair> param = new ArrayList<NameValuePair>(1);

				// The member id is the only parameter, sent with POST even though the URL constant
				// name ends in GET.
				param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
				// getting JSON string from URL
				JSONObject json = jsonParser.makeHttpRequest(
						NOTIFICATION_LIST_ALL_URL_GET,
						"POST",
						param);

				JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

				code = jsonStatus.getInt(TAG_CODE);
				message = jsonStatus.getString(TAG_MESSAGE);

				// Any other code returns the message without touching FeedbackList or lCount, so
				// on a first load the placeholder is shown rather than an error toast.
				if (code == 200) {
					JSONArray jsonarray = json.getJSONArray(TAG_FEEDBACK);

					// looping through All Data
					FeedbackList.clear();
					if (jsonarray != null) {
						// An empty array gives 0, so a reply like {"notification": []} leads to
						// "Updating Soon !" and no adapter is set.
						lCount = jsonarray.length() > 0 ? 1 : 0;
						for (int i = 0; i < jsonarray.length(); i++) {

							JSONObject jsonUser = jsonarray.getJSONObject(i);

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
			// Null only after a JSONException, which onPostExecute reports with the retry toast.
			return null;
		}

		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);

			if (result != null) {

				// The Display view starts GONE and becomes visible only for the placeholder; a
				// non-empty result leaves it hidden.
				if (lCount == 1) {
					populateList();
				} else {
					Display.setVisibility(View.VISIBLE);
					Display.setText("Updating Soon !");
				}
			} else {
				Toast.makeText(NotificationActivity.this, TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();
			}
		}

		private void populateList() {
			ArrayAdapter<Feedback> adapter = new NotificationListAdapter();
			list.setAdapter(adapter);
		}

		private class NotificationListAdapter extends ArrayAdapter<Feedback> {
			public NotificationListAdapter() {
				// Item layout is notification_single_list, inflated again in getView only when
				// there is no recycled view.
				super(NotificationActivity.this, R.layout.notification_single_list, FeedbackList);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(R.layout.notification_single_list, parent, false);
				}

				Feedback CurrentFeedbackList = FeedbackList.get(position);

				TextView sTicket = (TextView) itemView.findViewById(R.id.TicketDate);
				sTicket.setText(CurrentFeedbackList.getDate_create());

				TextView TicketTitle = (TextView) itemView.findViewById(R.id.TicketTitle);

				// Title and message are each hidden when empty, so a recycled row never shows text
				// left over from an earlier item; a non-empty value is trimmed before display.
				if (!CurrentFeedbackList.getFeedback_title().isEmpty()) {
					TicketTitle.setVisibility(View.VISIBLE);
					TicketTitle.setText(CurrentFeedbackList.getFeedback_title().trim());
				} else {
					TicketTitle.setVisibility(View.GONE);
				}

				TextView supportComments = (TextView) itemView.findViewById(R.id.TicketComments);

				if (!CurrentFeedbackList.getFeedback_message().isEmpty()) {
					supportComments.setVisibility(View.VISIBLE);
					supportComments.setText(CurrentFeedbackList.getFeedback_message().trim());
				} else {
					supportComments.setVisibility(View.GONE);
				}

				// Runs on each getView call, so recycled rows replay the 500 ms push-up animation
				// whenever they appear.
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
				animation.setDuration(500);
				itemView.startAnimation(animation);

				return itemView;
			}
		}
	}
}
