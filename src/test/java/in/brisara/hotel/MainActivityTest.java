package in.brisara.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends HotelTest {
    private MainActivity main;
    private Menu drawer;

    @Before
    public void openMain() throws Exception {
        new User().register().signIn();
        main = open(MainActivity.class);
        drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private Intent pick(int item) {
        assertTrue(drawer.performIdentifierAction(item, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertEquals(OrderListActivity.class.getName(), screen(pick(R.id.nav_orders)));
        assertEquals(MyCartListActivity.class.getName(), screen(pick(R.id.nav_cart)));
        assertEquals(WishListActivity.class.getName(), screen(pick(R.id.nav_wish)));
        assertEquals(MyBalanceActivity.class.getName(), screen(pick(R.id.nav_account)));
        assertEquals(FeedbackActivity.class.getName(), screen(pick(R.id.nav_support)));
        open(StoreActivity.class, pick(R.id.nav_contact));
    }

    @Test
    public void rateAndWebOpenTheBrowserAndShareOpensAChooser() {
        Intent rate = pick(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(AppConstant.PLAY_STORE_LINK), rate.getData());
        assertEquals(Uri.parse(AppConstant.WEB_STORE_LINK), pick(R.id.nav_sbs).getData());
        Intent chooser = pick(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstant.SHARE_MESSAGE + AppConstant.PLAY_STORE_LINK + AppConstant.IOS_SHARE_MESSAGE
                + AppConstant.WEB_STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        shadowOf(main).clickMenuItem(R.id.action_alert);
        assertEquals(NotificationActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        shadowOf(main).clickMenuItem(R.id.action_cart);
        assertEquals(MyCartListActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void backAsksBeforeExitAndYesClosesTheApp() {
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
