package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;

public class JSONParserTest extends HotelTest {

    @Test
    public void sendsTheFormEncodedAndAServerOutOfReachIsAJsonException() throws Exception {
        User user = new User().register().signIn();
        String title = "Tea & coffee = 100% ₹ love";
        post(AppConstant.FEEDBACK_ADD_URL_GET, params("user_id", "" + user.id, "feedback_title", title, "feedback_message", "a+b"));
        assertEquals(title, post(AppConstant.FEEDBACK_LIST_URL_GET, params("user_id", "" + user.id))
                .getJSONArray("feedback").getJSONObject(0).getString("feedback_title"));
        assertThrows(JSONException.class, () -> post("http://127.0.0.1:1/app/json/login.php", params()));
    }
}
