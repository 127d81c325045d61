/*
 * Runs the idle-time popup end to end under Robolectric. screenOff starts the service and turns
 * the screen off until a sleep key is stored, screenOnAfter back-dates the stored screen-off time
 * and unlocks the screen so the service starts the popup, and popup builds that activity and waits
 * for its prepare request. The helpers must run in that order, because the popup intent exists
 * only after a key was stored and the screen came back on. Each test then acts on the popup with a
 * tap or a broadcast, and checks the server's request log, the member's points, toasts, the local
 * database sums and the next started activity.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.ssg.bang.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.db.YDatabaseManager;
import global.AppConfig;
import global.Config;
import global.Logger;
import server.ApiServer;
import service.BangService;
import support.AppTestCase;

public class IntroPopupActivityTest extends AppTestCase {

    /** Starts the app's service and turns the screen off: the service opens an idle session on the server. */
    static void screenOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started before the screen-off broadcast goes out, so a running service is
        // there to handle it.
        createService(BangService.class, null).startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Blocks until the pop key in the local database is non-empty. screenOnAfter and the tests
        // that read getPopKey need that key to be there already.
        waitFor("the sleep key", () -> !YDatabaseManager.getInstance().getPopKey().isEmpty());
    }

    /** The screen comes back on after the given minutes off: the popup intent the service starts. */
    static Intent screenOnAfter(int minutes) {
        Application app = RuntimeEnvironment.getApplication();
        // 화면이 꺼진 시각을 minutes 분 전 정각 초로 돌리고, 서비스가 같은 초 안에 시각을 읽도록
        // 초의 앞쪽 절반에서 시작한다
        long now = System.currentTimeMillis();
        // If now ends in 730 ms, the test sleeps 270 ms to the next whole second. The rounded time
        // written below and the service's own reading of the clock then fall in the same second.
        if (now % 1000 >= 500) {
            try {
                Thread.sleep(1000 - now % 1000);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of going on with a time late in the
                // second.
                throw new AssertionError(e);
            }
            now = System.currentTimeMillis();
        }
        // now / 1000 * 1000 truncates to the whole second. For minutes = 10 the stored time is
        // 600000 ms earlier, which the popup shows as 600 seconds. commit() rather than apply()
        // finishes the write before the broadcast below is handled.
        app.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE).edit()
                .putLong("__bang_screen_off_time", now / 1000 * 1000 - minutes * 60000L).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Runs the main looper so the unlock broadcast is delivered and the service's start of the
        // popup is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        // Takes the intent off the shadow's queue. If nothing was started it is null, and callers
        // that read its component fail there.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A phone app of the package that handles the action (null: its launcher). */
    static void installApp(String pkg, String action) throws Exception {
        // With no action the app gets a MAIN/LAUNCHER filter. Otherwise it gets the given action
        // with the DEFAULT category, which implicit starts need in order to resolve.
        IntentFilter filter = new IntentFilter(action == null ? Intent.ACTION_MAIN : action);
        filter.addCategory(action == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Package, icon, activity and filter are all registered, so package lookups, icon loading
        // and intent resolution all find the app.
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** A tap on a view whose click handler is debounced until the next main-looper turn. */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** After three earlier popups (the tutorial), a popup for an idle time under the server's minimum. */
    static Intent shortIdleAfterTheTutorial() {
        // saveSetUseValue(1) is called once per earlier popup. The first test shows that a single
        // popup brings getCurrentSetUse to 1, so three calls put this popup past the tutorial.
        for (int i = 0; i < 3; i++) {
            YDatabaseManager.getInstance().saveSetUseValue(1);
        }
        // The minimum is written into the server catalogue before screenOff, so the config the app
        // loads afterwards carries it. 300 s is above the 120 s idle time made below.
        server.catalogue().getAsJsonObject("config").addProperty("min_cash_bang_time_sec", 300);
        screenOff();
        // Waits until the app's Config holds 300, so the popup built from the returned intent is
        // judged against that minimum and not an earlier one.
        waitFor("the server config", () -> Config.getInstance().getMinCashBangTimeSec() == 300);
        // Two minutes back-dated gives an idle time of 2 × 60 = 120 seconds.
        return screenOnAfter(2);
    }

    private static IntroPopupActivity popup(Intent intent) {
        // setup() drives the activity through create, start and resume.
        IntroPopupActivity popup = Robolectric.buildActivity(IntroPopupActivity.class, intent).setup().get();
        // The wait lasts until the prepare request is logged, because tests read that request's
        // fields right after this returns.
        waitFor("the prepare request", () -> !server.log("/service/screen_prepare/data").isEmpty());
        return popup;
    }

    private static String startFlag() {
        // An insert into the app's provider at this path returns a URI whose last segment is the
        // start flag, which the test reads as Y or N.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(
                Uri.parse("content://com.ssg.bang.contentprovider.startactivity/getactivityflag"), new ContentValues());
        return uri.getLastPathSegment();
    }

    @Test
    public void idleTimeIsCreditedAndTheMainScreenShowsIt() {
        ApiServer.Member member = signIn("방치왕");
        screenOff();
        // The key stored at screen-off is kept so it can be matched against the key the popup
        // sends to the prepare endpoint.
        String skey = YDatabaseManager.getInstance().getPopKey();
        Intent intent = screenOnAfter(10);
        assertEquals(IntroPopupActivity.class.getName(), intent.getComponent().getClassName());

        IntroPopupActivity popup = popup(intent);
        // Ten minutes back-dated appear as 600 seconds in the text, and building the popup counts
        // as one use.
        assertEquals("600초 동안\n참으셨네요", ((TextView) popup.findViewById(R.id.point_str)).getText().toString());
        assertEquals(1, YDatabaseManager.getInstance().getCurrentSetUse());
        assertEquals(skey, server.log("/service/screen_prepare/data").get(0).get("key"));

        // relay_save sends the claim, and the popup finishes only after the claim completes, so
        // the wait below covers the server round trip.
        popup.findViewById(R.id.relay_save).performClick();
        waitFor("the claim", () -> popup.isFinishing());
        // 600 idle seconds credit 10 points here. The member record, the toast and today's local
        // point sum must all show the same 10.
        assertEquals(10, member.points);
        assertEquals("10포인트 적립되었습니다.", ShadowToast.getTextOfLatestToast());
        // Daily sums are keyed by Logger.toDayKey of the current time, so the claim and this check
        // have to fall on the same day key.
        int today = Logger.toDayKey(System.currentTimeMillis());
        assertEquals(10, YDatabaseManager.getInstance().getTodayBangchiPointSum(today));
        assertEquals(600, YDatabaseManager.getInstance().getTodayBangchiTimeSum(today));

        // A fresh main screen fills in its total asynchronously, formatted as 10.0. The null check
        // covers a layout that is not inflated yet.
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        waitFor("the points on the main screen", () -> {
            TextView total = main.findViewById(R.id.total_point);
            return total != null && total.getText().toString().equals("10.0");
        });
    }

    @Test
    public void aBannerCardTapClaimsAndOpensTheCard() {
        signIn("배너");
        screenOff();
        IntroPopupActivity popup = popup(screenOnAfter(10));
        SwipeFlingAdapterView swipe = popup.findViewById(R.id.swipe);
        // The swipe view gets its cards only after the server's contents arrive, so its selected
        // view starts out as null.
        waitFor("the banner cards", () -> swipe.getSelectedView() != null);

        View card = swipe.getSelectedView();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a fling, so the
        // card is opened instead of swiped away.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("the claim", () -> popup.isFinishing());

        // A banner-card claim is logged with type 1 and result 0. The started activity must carry
        // the link of the first card in contents array 0.
        Map<String, String> claim = server.log("/service/cash_time_submit_v2/data").get(0);
        assertEquals("1", claim.get("type"));
        assertEquals("0", claim.get("result"));
        String link = server.catalogue().getAsJsonObject("contents").getAsJsonArray("0").get(0)
                .getAsJsonObject().get("link").getAsString();
        assertEquals(link, shadowOf(popup).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTutorialTextIsShownAndPreviewClaimsAndOpensTheApp() {
        ApiServer.Member member = signIn("미리보기");
        // The sleep context may carry HTML tags; the popup shows only its text.
        server.catalogue().getAsJsonObject("sleep").addProperty("context", "<b>첫 방치</b>를 축하합니다!");
        screenOff();
        IntroPopupActivity popup = popup(screenOnAfter(10));
        assertEquals("첫 방치를 축하합니다!", ((TextView) popup.findViewById(R.id.point_str)).getText().toString());

        // preview starts IntroActivity straight away, while the claim finishes the popup later, so
        // the order of these checks matters.
        popup.findViewById(R.id.preview).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        waitFor("the claim", () -> popup.isFinishing());
        assertEquals(10, member.points);
    }

    @Test
    public void afterTheHomeKeyAClaimIsRefused() throws Exception {
        ApiServer.Member member = signIn("홈키");
        screenOff();
        IntroPopupActivity popup = popup(screenOnAfter(10));

        // The homekey reason marks the popup as left through the home key. After that a claim is
        // refused on the device.
        popup.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        popup.findViewById(R.id.home).performClick();
        // The sleep and the looper idle give any delayed claim time to run before the checks, so
        // an empty log means nothing was sent.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();

        assertEquals("첫 화면에서만 적립이 됩니다.\n(홈,뒤로가기 종료 후 적립 시도는 어뷰징처리)", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log("/service/cash_time_submit_v2/data").isEmpty());
        assertEquals(0, member.points);
    }

    @Test
    public void tooShortAnIdleTimeAfterTheTutorialClaimsNothing() throws Exception {
        signIn("짧게");
        Intent intent = shortIdleAfterTheTutorial();
        // bang_sec carries the idle seconds, here 2 × 60.
        assertEquals(120, intent.getIntExtra("bang_sec", 0));

        IntroPopupActivity popup = popup(intent);
        // Below the server's minimum the text stays empty and relay_save sends no claim, even
        // after the same sleep and idle as the home-key case.
        assertEquals("", ((TextView) popup.findViewById(R.id.point_str)).getText().toString());
        popup.findViewById(R.id.relay_save).performClick();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(server.log("/service/cash_time_submit_v2/data").isEmpty());
    }

    @Test
    public void theStartFlagIsSetWhileThePopupStartsAndCloseEndsIt() {
        signIn("플래그");
        screenOff();
        Intent intent = screenOnAfter(10);
        // The flag reads Y between the service starting the popup and the popup's setup, and setup
        // sets it back to N.
        assertEquals("Y", startFlag());

        IntroPopupActivity popup = popup(intent);
        assertEquals("N", startFlag());
        popup.findViewById(R.id.close).performClick();
        // close finishes the popup during the click itself, so no looper idle is needed before the
        // check.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void screenOffClosesThePopup() {
        signIn("화면");
        screenOff();
        IntroPopupActivity popup = popup(screenOnAfter(10));

        // A screen-off broadcast while the popup is up finishes it once the looper has run.
        popup.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }
}
