package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class WishListTest extends HotelTest {
    private User user;

    @Before
    public void signIn() throws Exception {
        user = new User().register().signIn();
    }

    private static ProductListActivity product(int id) {
        ProductListActivity product = open(ProductListActivity.class,
                new Intent().putExtra("cat_id", id).putExtra("product_name", "Idly"));
        waitForText(product.findViewById(R.id.CategoryName), "Idly");
        return product;
    }

    @Test
    public void wishAddsTheProductAndTheListShowsIt() {
        ProductListActivity product = product(101);
        click(product, R.id.btnWish);
        waitForToast("Product added to your Wish List!");
        WishListActivity wishList = open(WishListActivity.class, waitForStart(product, WishListActivity.class));
        AdapterView<?> list = wishList.findViewById(R.id.CategoryList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.CategoryName);
        assertEquals("Idly", name.getText().toString());

        click(product, R.id.btnWish);
        waitForToast("Product already in your Wish List!");
    }

    @Test
    public void fromTheListTheWishButtonRemovesTheProduct() throws Exception {
        post(AppConstant.WISH_ADD_URL_POST, params("user_id", "" + user.id, "product_id", "102"));
        WishListActivity wishList = open(WishListActivity.class);
        AdapterView<?> list = wishList.findViewById(R.id.CategoryList);
        waitFor(() -> list.getAdapter() != null);
        clickItem(list, 0);

        WishRemoveProductListActivity wish = open(WishRemoveProductListActivity.class, waitForStart(wishList, WishRemoveProductListActivity.class));
        waitForText(wish.findViewById(R.id.CategoryName), "Masala Dosa");
        click(wish, R.id.btnWish);
        waitForToast("Product removed from your Wish List!");
        WishListActivity emptied = open(WishListActivity.class, waitForStart(wish, WishListActivity.class));
        waitForText(emptied.findViewById(R.id.Info), "Your Wish List is Empty!");
    }

    @Test
    public void theCartButtonMovesTheProductToTheCart() throws Exception {
        post(AppConstant.WISH_ADD_URL_POST, params("user_id", "" + user.id, "product_id", "103"));
        int wishId = post(AppConstant.WISH_LIST_URL_POST, params("user_id", "" + user.id))
                .getJSONArray("wishlist").getJSONObject(0).getInt("wish_id");
        WishRemoveProductListActivity wish = open(WishRemoveProductListActivity.class,
                new Intent().putExtra("cid", wishId).putExtra("pid", 103).putExtra("product_name", "Pongal"));
        waitForText(wish.findViewById(R.id.CategoryName), "Pongal");
        click(wish, R.id.btnCart);
        waitForToast("Product added to your Cart!");
        assertEquals(404, post(AppConstant.WISH_LIST_URL_POST, params("user_id", "" + user.id))
                .getJSONObject("status").getInt("code"));
        // The cart opens last, over the emptied wish list
        Intent last = shadowOf(wish).peekNextStartedActivity();
        assertEquals(MyCartListActivity.class.getName(), last.getComponent().getClassName());
        MyCartListActivity cart = open(MyCartListActivity.class, last);
        waitForText(cart.findViewById(R.id.item_count), "1");
    }
}
