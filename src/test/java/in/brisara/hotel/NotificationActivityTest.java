package in.brisara.hotel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

public class NotificationActivityTest extends HotelTest {

    @Test
    public void listsTheHotelsNotifications() throws Exception {
        new User().register().signIn();
        NotificationActivity notifications = open(NotificationActivity.class);
        AdapterView<?> list = notifications.findViewById(R.id.FeedbackList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View offer = list.getAdapter().getView(1, null, list);
        assertEquals("Weekend Offer", ((TextView) offer.findViewById(R.id.TicketTitle)).getText().toString());
        assertEquals("Family Meals at ₹ 50 off this weekend.", ((TextView) offer.findViewById(R.id.TicketComments)).getText().toString());
    }
}
