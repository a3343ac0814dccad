/*
 * Lets the member submit a feedback title and message, or open the list of past feedback. The
 * submit click checks that both fields are non-empty and, if isOnline reports a connection, starts
 * addFeedback. addFeedback posts the member id with the trimmed texts, and on status code 200 it
 * finishes this screen and opens FeedbackListActivity. onPostExecute then hides the indicator and
 * shows the server message, or TRY_AGAIN_MESSAGE when the response could not be parsed.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";

    private static final String TAG_USER_ID = "user_id";
    public static int memId;
    JSONParser jsonParser = new JSONParser();
    public String message;
    private String fb_title,fb_message;
    public int code;

    //Progressbar
    private AVLoadingIndicatorView progressBar;
    private EditText Feedback_Title_et,Feedback_Message_et;
    private Button mSubmit,mFeedback;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        StrictMode.enableDefaults();

        // initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Read once here; the task sends it as user_id.
        memId = getPreferencesMemId();

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.loading_bar);
        // Stays hidden until a submission starts.
        progressBar.setVisibility(View.GONE);

        Feedback_Title_et = (EditText)findViewById(R.id.Feedback_Title);
        Feedback_Message_et = (EditText)findViewById(R.id.Feedback_Message);

        mSubmit = (Button) findViewById(R.id.SubmitButton);
        mFeedback = (Button) findViewById(R.id.ViewFeedbackButton);

        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
                startActivity(i);
            }
        });


        // The activity itself handles submit clicks, while the view-feedback button has its own
        // listener.
        mSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        fb_title = Feedback_Title_et.getText().toString();
        fb_message = Feedback_Message_et.getText().toString();

        // The check uses the untrimmed text, so a field holding only spaces passes here and is
        // then sent as an empty string after the task trims it.
        if (!fb_title.isEmpty() && !fb_message.isEmpty()) {

            if (isOnline()) {
                new addFeedback().execute();
            } else {
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }

        } else {

            Toast.makeText(this, "Your Title or Message is Empty\nPlease Try Again!", Toast.LENGTH_LONG).show();

        }

    }

    private class addFeedback extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            // Both fields are read again and trimmed, instead of reusing the values checked in
            // onClick.
            fb_title = Feedback_Title_et.getText().toString().trim();
            fb_message = Feedback_Message_et.getText().toString().trim();

            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(3);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                param.add(new BasicNameValuePair("feedback_title", fb_title));
                param.add(new BasicNameValuePair("feedback_message", fb_message));
                JSONObject json = jsonParser.makeHttpRequest(FEEDBACK_ADD_URL_GET, "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // Only code 200 navigates: finish removes this screen, and the list screen starts
                // in its place. The server message is returned either way for the toast.
                if (code == 200) {
                    Intent i = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
                    finish();
                    startActivity(i);

                    return message;
                }

                return message;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        /**
         * After completing background task hide the progress bar
         **/
        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // The toast appears on success and failure alike; for example, a response with code
            // 400 still shows its own message.
            Toast.makeText(FeedbackActivity.this, result != null ? result : TRY_AGAIN_MESSAGE, Toast.LENGTH_LONG).show();

        }
    }
}
