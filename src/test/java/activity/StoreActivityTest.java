/*
 * Robolectric tests of the store screen, opened with the intent that the main screen's bottom menu
 * starts. fromMainMenu, which the offer tests also use, builds the main screen, waits for its
 * banners and returns the intent that a menu item starts; openStore gives item_2's intent to a new
 * store. The tests cover the header tabs against the pager, the menu navigation, the swiping
 * banner stack with its view and click counts in the local database, reloading on resume, and the
 * cash-out intents from the cash and voucher pages.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.ssg.bang.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.db.YDatabaseManager;
import global.AppConfig;
import support.AppTestCase;

/**
 * Extends AppTestCase, which supplies signIn, waitFor and the fake server whose catalogue is
 * edited here.
 */
public class StoreActivityTest extends AppTestCase {

    /** The screen the main screen's bottom menu item opens, tapped once the main screen shows its banners. */
    static Intent fromMainMenu(int item) {
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        // Menu items are clicked only once the banners have arrived, so the main screen has
        // finished loading from the test server first.
        waitFor("the main banners", () -> main.swipeView.getChildCount() > 0);
        main.findViewById(item).performClick();
        // The intent is only taken from the shadow and never delivered, so the caller can start
        // the target screen with Robolectric itself.
        return shadowOf(main).getNextStartedActivity();
    }

    static ActivityController<StoreActivity> openStore() {
        return Robolectric.buildActivity(StoreActivity.class, fromMainMenu(R.id.item_2)).setup();
    }

    private static String next(StoreActivity store) {
        return shadowOf(store).getNextStartedActivity().getComponent().getClassName();
    }

    private static String front(StoreActivity store) {
        // The first entry of bannerList is the front card of the stack; its index is the catalogue
        // idx, such as "21".
        return store.bannerList.get(0).getInner().index;
    }

    @Test
    public void headersSwitchThePagesAndTheMenuLeavesTheStore() {
        signIn("가게손님");
        StoreActivity store = openStore().get();
        ViewPager pager = (ViewPager) store.findViewById(R.id.viewpager);

        store.findViewById(R.id.relay_culture).performClick();
        // The culture header selects page 1 and turns its own label black; the cash header goes
        // back to page 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLACK, ((TextView) store.findViewById(R.id.culture)).getCurrentTextColor());
        store.findViewById(R.id.relay_cash).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLACK, ((TextView) store.findViewById(R.id.cash)).getCurrentTextColor());

        store.findViewById(R.id.item_1).performClick();
        assertEquals(OfferActivity.class.getName(), next(store));
        store.findViewById(R.id.item_3).performClick();
        assertEquals(MoreActivity.class.getName(), next(store));
        store.findViewById(R.id.item_0).performClick();
        assertEquals(BangMainActivity.class.getName(), next(store));
        store.onBackPressed();
        // Back leads to the main screen, the same as item_0.
        assertEquals(BangMainActivity.class.getName(), next(store));
    }

    @Test
    public void bannerStackRotatesByItselfAndLogsViewsAndClicks() {
        signIn("가게손님");
        StoreActivity store = openStore().get();
        SwipeFlingAdapterView stack = (SwipeFlingAdapterView) store.findViewById(R.id.swipe);
        // Two children mean both store banners from the catalogue are in the stack.
        waitFor("the store banners", () -> stack.getChildCount() == 2);
        assertEquals("21", front(store));

        // Advancing the looper by refreshBannerTime seconds fires the automatic rotation once,
        // which brings banner 22 to the front.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(AppConfig.refreshBannerTime));
        assertEquals("22", front(store));
        // The counters for banner 22 are kept under contents id 200022; coming to the front counts
        // as one view.
        assertEquals(1, YDatabaseManager.getInstance().getContentsData("200022").getViewCount());

        long now = SystemClock.uptimeMillis();
        View card = stack.getSelectedView();
        // A down and an up at the same point and the same time form a tap rather than a swipe,
        // which counts a click and opens the banner's link.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, YDatabaseManager.getInstance().getContentsData("200022").getClickCount());
        Intent link = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/page/guide"));
    }

    @Test
    public void bannersLoadedAgainReplaceTheStack() {
        signIn("가게손님");
        ActivityController<StoreActivity> controller = openStore();
        SwipeFlingAdapterView stack = (SwipeFlingAdapterView) controller.get().findViewById(R.id.swipe);
        waitFor("the store banners", () -> stack.getChildCount() == 2);

        // Removing the second entry of the catalogue's "2" list leaves one banner for the next
        // load.
        server.catalogue().getAsJsonObject("contents").getAsJsonArray("2").remove(1);
        // Pausing and resuming makes the store load its banners again.
        controller.pause().resume();
        waitFor("the reloaded banners", () -> controller.get().bannerList.size() == 1);
        // The stack is rebuilt from the new list rather than added to, so a single card remains.
        assertEquals(1, stack.getChildCount());
    }

    @Test
    public void cashAndVoucherPagesOpenTheCashOutForm() {
        signIn("가게손님");
        StoreActivity store = openStore().get();

        store.findViewById(R.id.relay_cash_1).performClick();
        Intent cash = shadowOf(store).getNextStartedActivity();
        assertEquals(CashOutActivity.class.getName(), cash.getComponent().getClassName());
        // Cash button 1 asks for a cash-out of 50000 as type 0.
        assertEquals("50000", cash.getStringExtra("out_cash"));
        assertEquals(0, cash.getIntExtra("type", -1));

        store.findViewById(R.id.relay_culture).performClick();
        Spinner gift = (Spinner) store.findViewById(R.id.gift);
        // Choosing position 2 of the gift spinner opens the form with 40000 as type 1, and the
        // spinner is then set back to position 0.
        gift.setSelection(2);
        // The selection callback is posted, so the looper is idled before the intent is read.
        shadowOf(getMainLooper()).idle();
        Intent voucher = shadowOf(store).getNextStartedActivity();
        assertEquals("40000", voucher.getStringExtra("out_cash"));
        assertEquals(1, voucher.getIntExtra("type", -1));
        assertEquals(0, gift.getSelectedItemPosition());
    }
}
