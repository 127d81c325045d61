/*
 * Robolectric tests of the main screen against the test server from AppTestCase. Each test joins
 * or signs in a member, changes that member's record or the server catalogue, lets the main looper
 * run, and then checks views, started intents, dialogs, toasts and the server's per-path request
 * log. openMain takes the same path as a real start, through the intro screen and the intent it
 * starts. nextRefresh brings the periodic myinfo fetch round on demand, so a changed member shows
 * up on screen.
 */
package activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ssg.bang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.TodayAndAverageData;
import app.db.YDatabaseManager;
import app.image.ImageHolder;
import global.BannerManager;
import global.Logger;
import global.UserSession;
import server.ApiServer;
import support.AppTestCase;

/**
 * Native graphics mode renders real pixels, which the screenshot in the first test needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BangMainActivityTest extends AppTestCase {

    /**
     * Server-side record of the signed-in member; tests change its fields to alter what the next
     * myinfo reply carries.
     */
    private ApiServer.Member member;
    /**
     * Kept so that tests can pause, resume or destroy the main screen opened by openMain.
     */
    private ActivityController<BangMainActivity> controller;

    /** The app's start for a joined device: the intro logs in and hands over to the main screen. */
    private BangMainActivity openMain() {
        member = joinDevice("방치왕");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The intro finishes once it has logged in and started the next screen.
        waitFor("the main screen", intro::isFinishing);
        // The main screen is built from the intent the intro started, so it sees the same extras
        // as in the app.
        controller = Robolectric.buildActivity(BangMainActivity.class, shadowOf(intro).getNextStartedActivity());
        BangMainActivity main = controller.setup().get();
        // The tests show the session's push token following the member's points in the myinfo
        // reply, so a non-null token means the first reply has arrived.
        waitFor("my info", () -> UserSession.getInstance().getPushToken() != null);
        return main;
    }

    private static String text(BangMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Lets the 20 s refresh come round as if 10 s had passed since the last fetch, and waits for its reply. */
    private static void nextRefresh(BangMainActivity main) {
        // Counted first, so the wait below needs a new request and not the one already logged.
        int fetched = server.log("/member/myinfo/data").size();
        main.lastRefreshTime -= 10000;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The wait also needs the latest dialog hidden, so views are read only after the refresh's
        // dialog has closed.
        waitFor("the refresh", () -> server.log("/member/myinfo/data").size() > fetched
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void installApp(String packageName) throws Exception {
        // Registers a launcher activity for the package with the shadow package manager, so a
        // launch-intent lookup for that package finds it.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Text of the first item of the primary clip; it throws if nothing has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static int color(View view) {
        // The indicators' backgrounds have to be plain ColorDrawables for this cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void tap(View view) {
        // A down and an up at the same spot and time, which the card view takes as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void bannerKindSetAsTheManagerStartsFetchesItsBanners() throws Exception {
        signIn("배너왕");
        // Clears the singleton by reflection so getInstance builds a fresh manager and
        // setBannerKind is the first call on it.
        Field instance = BannerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BannerManager.getInstance(RuntimeEnvironment.getApplication()).setBannerKind(BannerManager.BANNER_KIND_MAIN);
        waitFor("the banner request", () -> !server.log("/service/contents_list/data").isEmpty());
    }

    private static String topBanner(BangMainActivity main) {
        return ((ImageHolder) main.bannerAdapter.getItem(0)).getInner().index;
    }

    @Test
    public void mainScreenShowsTheNicknamePagesMenuAndStartsTheService() throws Exception {
        BangMainActivity main = openMain();
        // The default catalogue has two main banners, so two cards mark the end of the load.
        waitFor("the banner cards", () -> main.swipeView.getChildCount() == 2);

        assertEquals("방치왕", text(main, R.id.name));
        // Page 0's indicator is black at start; after moving to page 2, indicator0 turns grey and
        // indicator2 black.
        assertEquals(0xff000000, color(main.findViewById(R.id.indicator0)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.invite).getVisibility());
        assertEquals(R.drawable.gnb_1_on, shadowOf(main.menuHomeIcon.getDrawable()).getCreatedFromResId());
        // Opening the main screen also starts the background service.
        assertEquals("service.BangService", shadowOf(main).getNextStartedService().getComponent().getClassName());

        main.viewPager.setCurrentItem(2);
        assertEquals(0xffbdbdbd, color(main.findViewById(R.id.indicator0)));
        assertEquals(0xff000000, color(main.findViewById(R.id.indicator2)));

        main.viewPager.setCurrentItem(0);
        screenshot(main, "target/main.png");
    }

    @Test
    public void pointsPageShowsTheTotalAndTodaysPoints() {
        // Today's points are summed over saved rows, so 30 and 12 are shown as 42.
        YDatabaseManager.getInstance().saveTodayBangchiPoint(30);
        YDatabaseManager.getInstance().saveTodayBangchiPoint(12);
        YDatabaseManager.getInstance().saveEarnedTodayPartMissionPoint(100);
        BangMainActivity main = openMain();
        member.points = 12345;
        nextRefresh(main);

        // The total is formatted with grouping and one decimal, so 12345 shows as 12,345.0.
        assertEquals("12,345.0", text(main, R.id.total_point));
        assertEquals("42", text(main, R.id.today_point));
        assertEquals("100", text(main, R.id.today_mission_point));
        // With no expiring points the expiry row stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.relay_expire).getVisibility());
    }

    @Test
    public void expiringPointsShowTheirRow() {
        BangMainActivity main = openMain();
        member.expiringPoint = 1200;
        member.expiringDate = "12월 31일";
        nextRefresh(main);

        assertEquals(View.VISIBLE, main.findViewById(R.id.relay_expire).getVisibility());
        // The expiring amount is grouped and followed by p and the date in parentheses.
        assertEquals("1,200p(12월 31일)", text(main, R.id.booking_expire_point));
    }

    @Test
    public void timePageShowsTotalTodayAndAverage() {
        // 125 seconds today; an earlier day's record of 65 seconds adds a second day to the
        // average.
        YDatabaseManager.getInstance().saveTodayBangchiTime(125);
        TodayAndAverageData earlier = new TodayAndAverageData();
        earlier.daycode = 20240101;
        earlier.todayBangchiTime = 65;
        earlier.save();
        BangMainActivity main = openMain();
        member.bangTime = 3725;
        nextRefresh(main);
        main.viewPager.setCurrentItem(1);

        // 3725 s = 1 h 2 min 5 s, shown without zero padding as 1:2:5.
        assertEquals("1:2:5", text(main, R.id.total_time));
        assertEquals("0:2:5", text(main, R.id.today_time));
        // (125 + 65) / 2 = 95 s = 1 min 35 s, shown as 0:1:35.
        assertEquals("0:1:35", text(main, R.id.day_average));
    }

    @Test
    public void inviteStatsPageShowsEachValueInItsOwnView() {
        BangMainActivity main = openMain();
        // a friend joins as this member's invitee
        member.aid = "first-device";
        // A second joined device whose recommender is this member, so the invite count becomes 1.
        joinDevice("친구").recommenderUid = member.uid;
        member.inviteCash = 500;
        member.offerCash = 70;
        nextRefresh(main);
        main.viewPager.setCurrentItem(2);

        assertEquals("1", text(main, R.id.invite_count));
        assertEquals("500", text(main, R.id.invite_friend_point));
        assertEquals("70", text(main, R.id.point_more_point));
    }

    @Test
    public void myInfoIsFetchedEvery20SecondsWhileTheScreenIsUp() {
        BangMainActivity main = openMain();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s only the fetch made at start is logged; the next one waits for the 20 s
        // interval.
        assertEquals(1, server.log("/member/myinfo/data").size());

        member.points = 700;
        member.bangTime = 90;
        nextRefresh(main);
        assertEquals(2, server.log("/member/myinfo/data").size());
        assertEquals("700.0", text(main, R.id.total_point));
        // The session's push token and login count follow the reply's points and bangTime, as this
        // test checks.
        assertEquals("700", UserSession.getInstance().getPushToken());
        assertEquals(90, UserSession.getInstance().getLoginCount());

        // Once paused, no fetch happens in 40 s, even with lastRefreshTime moved back.
        controller.pause();
        main.lastRefreshTime -= 10000;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(2, server.log("/member/myinfo/data").size());
    }

    @Test
    public void refusedRequestsLeaveTheScreenAsItWas() {
        BangMainActivity main = openMain();
        member.points = 50;
        nextRefresh(main);
        // A blocked member's reply must not replace the 50.0 shown before with 999.
        member.blocked = true;
        member.points = 999;
        nextRefresh(main);
        assertEquals("200", server.log("/member/myinfo/data").get(2).get("result"));
        assertEquals("50.0", text(main, R.id.total_point));

        // For the same member the Kakao invite fetches its data but shows no message and logs no
        // invite.
        main.viewPager.setCurrentItem(3);
        int logged = server.log("/invite/invite_log/data").size();
        main.findViewById(R.id.invite_kakao).performClick();
        waitFor("the invite data", () -> !server.log("/invite/kakao_data/data").isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null tvGuide means the latest dialog is not one of the message dialogs.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide));
        assertEquals(logged, server.log("/invite/invite_log/data").size());
    }

    @Test
    public void bannerCardsShowTheMainContentsAndLogFlingsAndTaps() {
        BangMainActivity main = openMain();
        waitFor("the banner cards", () -> main.swipeView.getChildCount() == 2);
        // Main banners are requested with type 1, and the card on top shows index 11.
        assertEquals("1", server.log("/service/contents_list/data").get(0).get("type"));
        assertEquals("11", topBanner(main));

        // selectLeft flings the top card away; the next card, 12, then counts one view under the
        // key 100012.
        main.swipeView.getTopCardListener().selectLeft();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("12", topBanner(main));
        assertEquals(1, YDatabaseManager.getInstance().getContentsData("100012").getViewCount());

        // Tapping the card counts a click and opens its link with ACTION_VIEW.
        tap(main.swipeView.getSelectedView());
        assertEquals(1, YDatabaseManager.getInstance().getContentsData("100012").getClickCount());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://api.rewards.example:8447/page/guide", open.getDataString());
    }

    @Test
    public void bannerOpensItsAppWhenInstalledElseItsMarketPage() throws Exception {
        JsonArray list = new JsonArray();
        // A banner with an app package and an empty link, so a tap depends on whether the app is
        // installed.
        list.add(JsonParser.parseString("{\"idx\":\"15\",\"title\":\"제휴 앱\",\"context\":\"\","
                + "\"image_url\":\"http://api.rewards.example:8447/img/content_15.png\","
                + "\"app_package\":\"com.example.partner\",\"link\":\"\"}"));
        server.catalogue().getAsJsonObject("contents").add("1", list);
        BangMainActivity main = openMain();
        waitFor("the banner card", () -> main.swipeView.getChildCount() == 1);

        tap(main.swipeView.getSelectedView());
        // Not installed: the tap opens the market page of the package.
        assertEquals("market://details?id=com.example.partner", shadowOf(main).getNextStartedActivity().getDataString());

        // a phone without a store app opens the store's web page
        MoreActivityTest.phoneWithoutAStore();
        tap(main.swipeView.getSelectedView());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Turns Robolectric's check for unresolved activity starts back off after the store-less
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        installApp("com.example.partner");
        tap(main.swipeView.getSelectedView());
        // Once installed, the tap launches the app itself.
        assertEquals("com.example.partner", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void bannersAreReplacedOnEachLoad() {
        BangMainActivity main = openMain();
        waitFor("the banner cards", () -> main.swipeView.getChildCount() == 2);
        // Drops the second banner, so the next load brings only one.
        server.catalogue().getAsJsonObject("contents").getAsJsonArray("1").remove(1);

        // Pausing and resuming reloads the banners, and a count of 1 shows the list was replaced,
        // not appended to.
        controller.pause().resume();
        waitFor("the second load", () -> main.bannerAdapter.getCount() != 2);
        assertEquals(1, main.bannerAdapter.getCount());
    }

    @Test
    public void bottomMenuOpensItsScreensAndTheFeedbackMail() {
        BangMainActivity main = openMain();
        main.viewPager.setCurrentItem(2);
        // item_0 on the main screen only returns the pager to page 0.
        main.findViewById(R.id.item_0).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());

        // item_4 opens a feedback mail and leaves the main screen open.
        main.findViewById(R.id.item_4).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@rewards.example", mail.getDataString());
        assertFalse(main.isFinishing());

        int[] items = {R.id.item_1, R.id.item_2, R.id.item_3};
        Class<?>[] screens = {OfferActivity.class, StoreActivity.class, MoreActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Each other menu item, opened from a fresh main screen, starts its screen and
            // finishes the main one.
            BangMainActivity screen = Robolectric.buildActivity(BangMainActivity.class).setup().get();
            screen.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void inviteLinkButtonCopiesTheLinkAndOpensTheShareChooser() {
        BangMainActivity main = openMain();
        main.viewPager.setCurrentItem(3);
        main.findViewById(R.id.invite_link).performClick();

        // The copied link carries the member's uid, and the shared text puts the nickname line
        // before it.
        String url = "http://api.rewards.example:8447/page/invite?uid=" + member.uid;
        assertEquals(url, clipboard());
        assertEquals("친구초대 링크가 복사 되었습니다", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("방치왕 님이 초대합니다.\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void kakaoInviteShowsTheGuideCopiesTheTextAndOpensKakaoTalk() throws Exception {
        // Registering a launcher for com.kakao.talk makes the invite take the app path.
        installApp("com.kakao.talk");
        BangMainActivity main = openMain();
        main.viewPager.setCurrentItem(3);
        main.findViewById(R.id.invite_kakao).performClick();
        Dialog guide = waitForMessage();
        assertEquals("친구 초대", ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());

        // Confirming the guide copies the invite text, opens com.kakao.talk and logs an invite of
        // type 1 with the member's uid.
        guide.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        String url = "http://api.rewards.example:8447/page/invite?uid=" + member.uid;
        assertTrue(clipboard().startsWith("방치왕 님이 포인트 적립 앱에 초대합니다."));
        assertTrue(clipboard().endsWith(url));
        assertEquals("com.kakao.talk", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        waitFor("the invite log", () -> !server.log("/invite/invite_log/data").isEmpty());
        Map<String, String> log = server.log("/invite/invite_log/data").get(0);
        assertEquals("1", log.get("type"));
        assertEquals(member.uid, log.get("uid"));
    }

    @Test
    public void withoutKakaoTalkTheInviteSaysSoAndLogsNothing() {
        BangMainActivity main = openMain();
        main.requestKakaoInvite();
        // The guide is confirmed first; the missing app is reported only after that, and nothing
        // is logged.
        waitForMessage().findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("카카오톡이 설치 되지 않았습니다.", ((TextView) waitForMessage().findViewById(R.id.tvGuide)).getText().toString());
        assertTrue(server.log("/invite/invite_log/data").isEmpty());
    }

    @Test
    public void directKakaoInviteIsSentAndItsDataReusedForTenMinutes() {
        // send_type 0 skips the guide, and each click logs a type 0 invite at once.
        server.catalogue().getAsJsonObject("invite").addProperty("send_type", 0);
        BangMainActivity main = openMain();
        main.viewPager.setCurrentItem(3);
        main.findViewById(R.id.invite_kakao).performClick();
        waitFor("the first invite log", () -> server.log("/invite/invite_log/data").size() == 1);
        main.findViewById(R.id.invite_kakao).performClick();
        waitFor("the second invite log", () -> server.log("/invite/invite_log/data").size() == 2);

        // Two clicks, one data request: the invite data fetched first is reused for the second.
        assertEquals(1, server.log("/invite/kakao_data/data").size());
        assertEquals("0", server.log("/invite/invite_log/data").get(1).get("type"));
    }

    @Test
    public void backPressedTwiceWithinTheIntervalCloses() {
        BangMainActivity main = openMain();
        // The first back press only warns with a toast.
        main.onBackPressed();
        assertEquals("한번 더 누르시면 종료 됩니다", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Moving the last press back 2 s puts it outside the interval, so the next press counts as
        // a first one again.
        main.lastBackPressTime -= 2000;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A press right after the previous one, inside the interval, finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeExtraOrAChildResult400FinishesTheScreen() {
        signIn("방치왕");
        Intent close = new Intent(RuntimeEnvironment.getApplication(), BangMainActivity.class).putExtra("close", true);
        // A close extra finishes the screen as soon as it is set up.
        assertTrue(Robolectric.buildActivity(BangMainActivity.class, close).setup().get().isFinishing());

        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        main.onActivityResult(0, 0, null);
        assertFalse(main.isFinishing());
        // Only result code 400 from a child finishes the screen; 0 leaves it open.
        main.onActivityResult(0, 400, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void reviewPromptOnBackOpensTheMarketOnce() {
        JsonObject login = server.catalogue().getAsJsonObject("login");
        // Review fields in the login reply make the first back press show the review prompt
        // instead of the toast.
        login.addProperty("review", true);
        login.addProperty("review_title", "평가해 주세요");
        login.addProperty("review_context", "별점을 남겨 주세요.");
        BangMainActivity main = openMain();
        main.onBackPressed();
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("평가해 주세요", ((TextView) review.findViewById(R.id.message_title)).getText().toString());

        // Yes opens the app's market page and finishes the screen.
        review.findViewById(R.id.bt_yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.ssg.bang", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        BangMainActivity again = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        // A new main screen shows the toast again, so the prompt appears only once.
        again.onBackPressed();
        assertEquals("한번 더 누르시면 종료 됩니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageCacheIsClearedOnlyPastItsLimit() throws Exception {
        File folder = new File(Logger.STORAGE_NAME);
        folder.mkdirs();
        File small = new File(folder, "small.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            // A 1 KiB file on its own stays below the limit, so the first start keeps it.
            out.write(new byte[1024]);
        }
        signIn("방치왕");
        Robolectric.buildActivity(BangMainActivity.class).setup();
        assertTrue(small.exists());

        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "big.jpg"), "rw")) {
            // 31L << 20 = 32,505,856 bytes, set by length without writing data; the next start is
            // then over the limit and clears the folder, small file included.
            big.setLength(31L << 20);
        }
        Robolectric.buildActivity(BangMainActivity.class).setup();
        assertFalse(small.exists());
    }

    private static Dialog waitForMessage() {
        // Both message layouts have tvGuide, so this waits for a showing one-button or two-button
        // message.
        waitFor("a message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenOpenedAgainFromTheMenuGetsTheNewBanners() {
        BangMainActivity main = openMain();
        waitFor("the banner cards", () -> main.swipeView.getChildCount() == 2);
        // Goes to the more screen and destroys the main one, as leaving by the menu does in the
        // app.
        main.findViewById(R.id.item_3).performClick();
        controller.pause().stop().destroy();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // With the first banner gone, the new main screen opened from the more screen's item_0
        // must load afresh and show 12 on top.
        server.catalogue().getAsJsonObject("contents").getAsJsonArray("1").remove(0);
        more.findViewById(R.id.item_0).performClick();

        BangMainActivity again = Robolectric.buildActivity(BangMainActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        waitFor("the new banners", () -> again.bannerAdapter.getCount() == 1);
        assertEquals("12", topBanner(again));
    }
}
