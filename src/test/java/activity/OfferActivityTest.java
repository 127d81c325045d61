/*
 * Robolectric tests of the offer screen that the main screen's bottom menu opens. Each test signs
 * in a member, opens the screen through openOffers and drives it by clicking tabs, tapping
 * rolling-list rows or menu items. Every action is followed by idling the main looper or by
 * waitFor, so posted work and the test server's replies land before the assertions run. The tests
 * read which tab is chosen from its background colour, wall content from the child counts of the
 * wall containers, and the rolling lists from the Banner behind their first visible row.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ssg.bang.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.promo.Banner;
import global.AppUtils;
import global.Logger;
import server.ApiServer;
import support.AppTestCase;

/**
 * Extends AppTestCase, which supplies the signIn, waitFor and server members used throughout.
 */
public class OfferActivityTest extends AppTestCase {

    /** The offers as the main screen's menu opens them, once their first tab is chosen. */
    private static ActivityController<OfferActivity> openOffers() {
        // fromMainMenu returns the intent the main screen started for item_1, so the offer screen
        // gets the same extras as it does in the app; setup runs create, start and resume.
        ActivityController<OfferActivity> controller = Robolectric.buildActivity(OfferActivity.class,
                StoreActivityTest.fromMainMenu(R.id.item_1)).setup();
        // A fixed 100 ms of main-looper time lets work posted after resume run before any test
        // reads the tab colours.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static void choose(OfferActivity offer, int tab) {
        offer.findViewById(tab).performClick();
        // Idling runs whatever the click posted, so tab colours and wall views are updated before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static int colour(OfferActivity offer, int tab) {
        // The cast assumes each tab's background is a plain ColorDrawable; in these tests
        // 0xffffe500 marks the chosen tab and 0xffffffff an unchosen one.
        return ((ColorDrawable) offer.findViewById(tab).getBackground()).getColor();
    }

    /** The left (0) or right (1) rolling list of the own wall, once it has banners. */
    private static ListView rolling(OfferActivity offer, int side) {
        // listbuddies holds the two rolling lists as direct children: index 0 is the left list and
        // index 1 the right.
        ListView list = (ListView) ((ViewGroup) offer.findViewById(R.id.listbuddies)).getChildAt(side);
        // The adapter and rows exist only after the banners arrive from the test server, so the
        // helper polls instead of reading the list at once.
        waitFor("the rolling banners", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String shown(ListView list) {
        // The item at the first visible position is a Banner, whose index is the catalogue idx,
        // for example "101" on the left list.
        return ((Banner) list.getItemAtPosition(list.getFirstVisiblePosition())).index;
    }

    private static void tap(ListView list) {
        int position = list.getFirstVisiblePosition();
        // Child 0 is the view of the first visible position, so the click carries that row's own
        // position and adapter id, as a real tap would.
        list.performItemClick(list.getChildAt(0), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void choosingATabLoadsItsWall() {
        signIn("광고손님");
        OfferActivity offer = openOffers().get();
        // Right after the screen opens, the first tab already shows the chosen colour.
        assertEquals(0xffffe500, colour(offer, R.id.top_offer_menu1));

        choose(offer, R.id.top_offer_menu2);
        // Each wall tab fills its own container with exactly one child view.
        assertEquals(1, ((ViewGroup) offer.findViewById(R.id.view_iga_layout)).getChildCount());
        assertEquals(0xffffffff, colour(offer, R.id.top_offer_menu1));
        choose(offer, R.id.top_offer_menu3);
        assertEquals(1, ((ViewGroup) offer.findViewById(R.id.view_tnk_layout)).getChildCount());
        choose(offer, R.id.top_offer_menu4);
        assertEquals(0xffffe500, colour(offer, R.id.top_offer_menu4));
        // The two lists of the own wall start on different banners: 101 on the left and 102 on the
        // right.
        assertEquals("101", shown(rolling(offer, 0)));
        assertEquals("102", shown(rolling(offer, 1)));
    }

    @Test
    public void tappingARollingBannerClaimsItsPointsOnce() {
        ApiServer.Member member = signIn("광고손님");
        OfferActivity offer = openOffers().get();
        choose(offer, R.id.top_offer_menu4);
        ListView left = rolling(offer, 0);

        tap(left);
        // The toast confirms the credit after the server replies; member.points on the fake server
        // is read only after that.
        waitFor("the credit", () -> "5포인트 적립 되었습니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, member.points);
        // The link is looked up on the application's shadow rather than the activity's, so it is
        // expected to be started through the application context.
        String link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(link.endsWith("/page/notice"));

        // A second tap on the same banner must be refused: the toast changes and the points stay
        // at 5.
        tap(left);
        waitFor("the refusal", () -> "이미 적립된 배너입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, member.points);
    }

    @Test
    public void aRecycledRollingRowKeepsItsOwnBanner() {
        signIn("광고손님");
        // The catalogue is edited before the screen opens, adding a copy of the third banner with
        // idx 104 and its own image URL, so that image is a new file that has to be downloaded.
        JsonArray banners = server.catalogue().getAsJsonObject("rolling").getAsJsonArray("list");
        JsonObject third = banners.get(2).getAsJsonObject().deepCopy();
        third.addProperty("idx", "104");
        third.addProperty("image_url", ApiServer.BASE_URL + "/img/rolling_104.png");
        banners.add(third);
        OfferActivity offer = openOffers().get();
        choose(offer, R.id.top_offer_menu4);
        ListView right = rolling(offer, 1);
        View top = right.getChildAt(0);
        ImageView image = top.findViewById(R.id.image);
        // Rows start with the blank placeholder drawable; the wait ends once the top row shows a
        // loaded image.
        waitFor("the top banner", () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.blank);
        Bitmap first = ((BitmapDrawable) image.getDrawable()).getBitmap();

        // the top row rolls on to the third banner and back before that banner arrives
        int position = right.getFirstVisiblePosition();
        // getPositionForView gives the position currently bound to the top row's view; scrolling
        // 100 px at a time moves on until that view is reused further down, then the second loop
        // scrolls back to the starting position.
        while (right.getPositionForView(top) <= position) {
            right.scrollListBy(100);
        }
        while (right.getFirstVisiblePosition() > position) {
            right.scrollListBy(-100);
        }
        // The downloaded image is stored under Logger.STORAGE_NAME, named by the URL passed
        // through replaceUrlSymbols plus ".jpg"; once that file exists, the late download has
        // finished.
        File late = new File(Logger.STORAGE_NAME + AppUtils.replaceUrlSymbols(third.get("image_url").getAsString()) + ".jpg");
        waitFor("the third banner", late::exists);
        ImageView shown = right.getChildAt(0).findViewById(R.id.image);
        // assertSame demands the identical Bitmap object, so the late image of banner 104 must not
        // have been drawn into the reused row now back at the first position.
        assertSame(first, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void menuAndBackLeaveTheOffers() {
        signIn("광고손님");
        ActivityController<OfferActivity> controller = openOffers();
        OfferActivity offer = controller.get();

        offer.findViewById(R.id.item_2).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from the click just before it.
        assertEquals(StoreActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        offer.findViewById(R.id.item_3).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        // Back starts the main screen rather than only finishing.
        offer.onBackPressed();
        assertEquals(BangMainActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        // Driving the lifecycle through to destroy makes any teardown exception fail the test.
        controller.pause().stop().destroy();
    }
}
