package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends HotelTest {

    @Before
    public void placeAnOrder() throws Exception {
        User user = new User().register().signIn();
        String id = "" + user.id;
        post(AppConstant.CART_ADD_URL_POST, params("user_id", id, "product_id", "212", "quantity", "1"));
        post(AppConstant.CART_ADD_URL_POST, params("user_id", id, "product_id", "211", "quantity", "2"));
        String cartId = "" + post(AppConstant.CART_LIST_URL_POST, params("user_id", id)).getJSONArray("cart").getJSONObject(0).getInt("cart_id");
        post(AppConstant.CHECKOUT_URL_POST, params("user_id", id, "payment_id", "1", "quantity", "3", "amount", "700.0", "cart_id", cartId));
        post(AppConstant.ORDER_UPDATE_URL_POST, params("user_id", id, "order_id", cartId));
    }

    private static View row(AdapterView<?> list) {
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(0, null, list);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** The pay button asks, and "Yes" opens the payment page in the browser. */
    private static void payOpensThePaymentPage(BaseActivity cart) {
        waitForText(cart.findViewById(R.id.checkout_amount), "₹ 700.0");
        assertEquals("3", ((TextView) cart.findViewById(R.id.item_count)).getText().toString());
        click(cart, R.id.checkout);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(cart).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(AppConstant.PAYMENT_STORE_LINK), browser.getData());
    }

    @Test
    public void theOrderIsListedAndOpensItsCartWhosePayButtonOpensThePaymentPage() {
        OrderListActivity orders = open(OrderListActivity.class);
        AdapterView<?> list = orders.findViewById(R.id.CategoryList);
        View order = row(list);
        assertEquals("Cash on Delivery", text(order, R.id.PaymentType).getText().toString());
        assertEquals("Awaiting for Admin Approval", text(order, R.id.OrderStatus).getText().toString());
        assertEquals("₹ 700.0", text(order, R.id.Amount).getText().toString());
        clickItem(list, 0);
        payOpensThePaymentPage(open(MyOrderCartListActivity.class, waitForStart(orders, MyOrderCartListActivity.class)));
    }

    @Test
    public void theShippingRecordIsListedAndOpensItsCartWhosePayButtonOpensThePaymentPage() {
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_deliver);
        DeliverListActivity deliveries = open(DeliverListActivity.class, waitForStart(main, DeliverListActivity.class));
        AdapterView<?> list = deliveries.findViewById(R.id.CategoryList);
        View record = row(list);
        TextView amount = text(record, R.id.Amount);
        assertEquals("\nProduct Price : ₹ 700.0\nOffer Price : ₹ 700.0\nPaid Amount : ₹ 0.0\nBalance Amount : ₹ 700.0",
                amount.getText().toString());
        assertEquals(Color.parseColor("#00b70f"), amount.getCurrentTextColor());
        assertEquals("Shipping Name\nDoor Delivery", text(record, R.id.PaymentType).getText().toString());
        assertEquals("Awaiting for Admin Approval", text(record, R.id.OrderStatus).getText().toString());
        clickItem(list, 0);
        payOpensThePaymentPage(open(MyDeliverCartListActivity.class, waitForStart(deliveries, MyDeliverCartListActivity.class)));
    }

    @Test
    public void thePayButtonIsHiddenOnceAnOrderOrShippingIsSettled() {
        for (int status = 0; status <= 7; status++) {
            Intent order = new Intent().putExtra("cat_id", 0).putExtra("o_id", 1).putExtra("o_status", status);
            View pay = open(MyOrderCartListActivity.class, order).findViewById(R.id.checkout);
            assertEquals("order status " + status, status >= 4 && status <= 6 ? View.GONE : View.VISIBLE, pay.getVisibility());
            Intent shipping = new Intent().putExtra("cat_id", 0).putExtra("o_id", 1).putExtra("d_status", status);
            pay = open(MyDeliverCartListActivity.class, shipping).findViewById(R.id.checkout);
            assertEquals("shipping status " + status, status >= 3 && status <= 6 ? View.GONE : View.VISIBLE, pay.getVisibility());
        }
    }
}
