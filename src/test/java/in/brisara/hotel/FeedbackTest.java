/*
 * Signs in a fresh user, then checks that feedback is sent and listed, and that a form missing its
 * title or message is refused.
 */
package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class FeedbackTest extends HotelTest {

    @Before
    public void signIn() throws Exception {
        new User().register().signIn();
    }

    @Test
    public void sentFeedbackIsListedWithItsStatus() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.Feedback_Title, "Cold dosa");
        type(feedback, R.id.Feedback_Message, "The dosa came cold.");
        click(feedback, R.id.SubmitButton);
        waitForToast("Thank you for your Feedback!");
        FeedbackListActivity sent = open(FeedbackListActivity.class, waitForStart(feedback, FeedbackListActivity.class));
        // Sending the feedback also closes the form.
        assertTrue(feedback.isFinishing());
        AdapterView<?> list = sent.findViewById(R.id.FeedbackList);
        waitFor(() -> list.getAdapter() != null);
        View ticket = list.getAdapter().getView(0, null, list);
        assertEquals("Cold dosa", ((TextView) ticket.findViewById(R.id.TicketTitle)).getText().toString());
        assertEquals("The dosa came cold.", ((TextView) ticket.findViewById(R.id.TicketComments)).getText().toString());
        // A new ticket shows the not-yet-approved status label, and its resolved-comments view
        // stays hidden.
        assertEquals("Awaiting for Admin Approval", ((TextView) ticket.findViewById(R.id.TicketStatus)).getText().toString());
        assertEquals(View.GONE, ticket.findViewById(R.id.TicketResolvedComments).getVisibility());
    }

    @Test
    public void anEmptyTitleOrMessageIsRefusedAndViewFeedbackOpensTheList() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Only the title is filled in, so the empty message triggers the refusal toast.
        type(feedback, R.id.Feedback_Title, "Late");
        click(feedback, R.id.SubmitButton);
        waitForToast("Your Title or Message is Empty\nPlease Try Again!");
        click(feedback, R.id.ViewFeedbackButton);
        FeedbackListActivity none = open(FeedbackListActivity.class, waitForStart(feedback, FeedbackListActivity.class));
        // A fresh user has no feedback, so the list shows the Info text instead of rows.
        waitForText(none.findViewById(R.id.Info), "Updating Soon !");
    }
}
