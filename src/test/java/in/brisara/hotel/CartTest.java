/*
 * Exercises the cart: adding from a product screen, checking out, refusing an empty or too-small
 * cart, and removing an item. Most tests fill the cart with a direct POST and then open the cart
 * screen.
 */
package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends HotelTest {
    private User user;

    @Before
    public void signIn() throws Exception {
        user = new User().register().signIn();
    }

    /**
     * Posts straight to the cart endpoint, bypassing the UI. It uses the id that signIn stored, so
     * the cart screen shows these items for the same user.
     */
    private void addToCart(int productId, int quantity) throws Exception {
        post(AppConstant.CART_ADD_URL_POST, params("user_id", "" + user.id, "product_id", "" + productId, "quantity", "" + quantity));
    }

    /**
     * Waits until the total shows the expected text, which also means the screen's request has
     * answered.
     */
    private static MyCartListActivity openCart(String total) {
        MyCartListActivity cart = open(MyCartListActivity.class);
        waitForText(cart.findViewById(R.id.checkout_amount), total);
        return cart;
    }

    @Test
    public void cartOnAProductAddsItAndOpensTheCartWithCountAndTotal() {
        ProductListActivity product = open(ProductListActivity.class,
                new Intent().putExtra("cat_id", 211).putExtra("product_name", "Chicken Briyani"));
        waitForText(product.findViewById(R.id.CategoryName), "Chicken Briyani");
        click(product, R.id.btnCart);
        waitForToast("Product added to your Cart!");
        MyCartListActivity cart = open(MyCartListActivity.class, waitForStart(product, MyCartListActivity.class));
        // Product 211 is priced at 200 in the data, so one unit gives a total of ₹ 200.0 and a
        // count of 1.
        waitForText(cart.findViewById(R.id.checkout_amount), "₹ 200.0");
        assertEquals("1", ((TextView) cart.findViewById(R.id.item_count)).getText().toString());
    }

    @Test
    public void checkoutAtFiveHundredOrMorePlacesTheOrderAndClosesTheCart() throws Exception {
        // Three units of product 211 at 200 each come to 600, which is at or above the 500
        // minimum.
        addToCart(211, 3);
        MyCartListActivity cart = openCart("₹ 600.0");
        assertEquals("3", ((TextView) cart.findViewById(R.id.item_count)).getText().toString());
        click(cart, R.id.checkout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Pressing the dialog's positive button is what places the order. The test then expects
        // the cart screen to start the order list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(cart, OrderListActivity.class);
        waitForToast("Your Order is Confirmed!");
        MyCartListActivity emptied = openCart("₹ 0.0");
        waitForText(emptied.findViewById(R.id.Info), "Your Cart is Empty !");
        // The first order in the server's list has amount 600.0, compared with a delta of 0, so
        // the value must match exactly.
        assertEquals(600.0, post(AppConstant.ORDER_LIST_URL_POST, params("user_id", "" + user.id))
                .getJSONArray("Order").getJSONObject(0).getDouble("amount"), 0);
    }

    @Test
    public void anEmptyCartAndATotalUnderFiveHundredAreRefused() throws Exception {
        MyCartListActivity empty = openCart("₹ 0.0");
        waitForText(empty.findViewById(R.id.Info), "Your Cart is Empty !");
        click(empty, R.id.checkout);
        waitForToast("Your Cart is Empty!");

        // Product 101 costs 35, below the 500 minimum, so the refusal toast reports a total of
        // 35.0.
        addToCart(101, 1);
        MyCartListActivity small = openCart("₹ 35.0");
        click(small, R.id.checkout);
        waitForToast("Your minimum order should be equal or greater than ₹ 500!\n\nYour Total Order Amount : 35.0");
    }

    @Test
    public void aCartItemOpensItsScreenWhoseButtonRemovesIt() throws Exception {
        addToCart(121, 1);
        MyCartListActivity cart = openCart("₹ 50.0");
        AdapterView<?> list = cart.findViewById(R.id.CategoryList);
        waitFor(() -> list.getAdapter() != null);
        clickItem(list, 0);
        CartRemoveProductListActivity item = open(CartRemoveProductListActivity.class, waitForStart(cart, CartRemoveProductListActivity.class));
        waitForText(item.findViewById(R.id.CategoryName), "Poori");
        // On this screen btnWish is the button that removes the item from the cart.
        click(item, R.id.btnWish);
        waitForToast("Product removed from your Cart!");
        waitForStart(item, MyCartListActivity.class);
        waitForText(openCart("₹ 0.0").findViewById(R.id.Info), "Your Cart is Empty !");
    }
}
