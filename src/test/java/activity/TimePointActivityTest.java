/*
 * Robolectric tests of the point screen that the popup opens after a successful claim. timePoint
 * runs the popup's claim and starts a real BangService. It registers the service's binder with the
 * application so the screen's bindService connects to it, then builds the screen from the popup's
 * intent and idles the looper. The tests read the flip meters and the promotion pager built from
 * the catalogue's popup list, along with its view and click counters in the local database. They
 * also drive the mission, invite, link copy, help and home controls.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import static activity.IntroPopupActivityTest.click;
import static activity.IntroPopupActivityTest.installApp;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivalor.flipdigit.lib.Flipmeter;
import com.google.gson.JsonObject;
import com.ssg.bang.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.MissionCompleteLog;
import app.db.SetMissionDataAdd;
import app.db.YDatabaseManager;
import dialog.GameDialog;
import dialog.TimePointHelpDialog;
import global.UserSession;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import server.ApiServer;
import service.BangService;
import support.AppTestCase;
import support.ShadowGameSurface;

/**
 * Extends AppTestCase, which supplies signIn, waitFor, createService and the fake server used by
 * every test.
 */
public class TimePointActivityTest extends AppTestCase {

    /** The point screen as the popup opens it after a ten-minute idle time, bound to the app's service. */
    private static TimePointActivity timePoint() throws Exception {
        // claimed leaves the member credited with 10 points for 600 seconds and returns the intent
        // that carries them.
        Intent intent = OnPopupActivityTest.claimed();
        Application app = RuntimeEnvironment.getApplication();
        BangService service = createService(BangService.class, null).get();
        // The binder must be registered before the screen is built, since the shadow application
        // hands it out when bindService is called.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BangService.class),
                service.onBind(new Intent(app, BangService.class)));
        TimePointActivity screen = Robolectric.buildActivity(TimePointActivity.class, intent).setup().get();
        // Idling delivers the service connection and any posted layout work before the tests read
        // views.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int views(String pageIdx) {
        // Promotion counters are kept under the page idx plus 300000, so page 301 is read from
        // contents id 300301.
        return YDatabaseManager.getInstance().getContentsData(String.valueOf(300000 + Integer.parseInt(pageIdx))).getViewCount();
    }

    @Test
    public void showsThePointsTheTimeAndThePromotions() throws Exception {
        signIn("적립");
        TimePointActivity screen = timePoint();

        assertEquals(10, ((Flipmeter) screen.findViewById(R.id.point_meter)).getValue());
        assertEquals(600, ((Flipmeter) screen.findViewById(R.id.time_meter)).getValue());
        assertEquals("친구를 초대하면 500포인트!", text(screen.getWindow().getDecorView(), R.id.top_notice));
        RecyclerViewPager pager = screen.findViewById(R.id.contents_vertical_listview);
        assertEquals("미션 참여하고 포인트 더 받기", text(pager.getChildAt(0), R.id.contents_text));
        // Showing the first page counts one view for promotion 301.
        assertEquals(1, views("301"));
    }

    @Test
    public void theArrowsTurnThePagesAndATapOpensThePromotion() throws Exception {
        signIn("페이지");
        JsonObject second = new JsonObject();
        second.addProperty("idx", "302");
        second.addProperty("image_url", "");
        second.addProperty("context", "이용 안내 보기");
        second.addProperty("link", "http://api.rewards.example:8447/page/guide");
        second.addProperty("app_package", "");
        // The second promotion is appended to the catalogue before the screen loads, so the pager
        // has a page 302 with a guide link whose tap can be traced.
        server.catalogue().getAsJsonObject("popup").getAsJsonArray("list").add(second);
        TimePointActivity screen = timePoint();
        RecyclerViewPager pager = screen.findViewById(R.id.contents_vertical_listview);

        click(screen.findViewById(R.id.down_arrow));
        // Two seconds of looper time cover the pager's scroll to the next page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentPosition());
        // Once the pager is past the first page, the up arrow becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.up_arrow).getVisibility());
        assertEquals(1, views("302"));

        // The last laid-out child is taken as the current page, since the earlier page may still
        // be attached.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals("이용 안내 보기", text(page, R.id.contents_text));
        page.findViewById(R.id.contents_text).performClick();
        assertEquals("http://api.rewards.example:8447/page/guide", shadowOf(screen).getNextStartedActivity().getDataString());
        // The tap counts one click for 302, stored under 300302, and opens its link.
        assertEquals(1, YDatabaseManager.getInstance().getContentsData("300302").getClickCount());
    }

    @Test
    public void theMissionButtonOpensTheMission() throws Exception {
        signIn("미션");
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.mission_button));
        waitFor("the mission dialog", () -> ShadowDialog.getLatestDialog() instanceof GameDialog);
        GameDialog game = (GameDialog) ShadowDialog.getLatestDialog();
        assertEquals("이용 안내 페이지를 10초 동안 보세요.", text(game.getWindow().getDecorView(), R.id.mission_text));
        game.findViewById(R.id.mission_start).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("http://api.rewards.example:8447/page/guide", shadowOf(screen).getNextStartedActivity().getDataString());
        // Unlike the popup, the point screen stays open after it starts the mission.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAStoreAPromotionForAMissingAppOpensItsWebPage() throws Exception {
        signIn("스토어");
        server.catalogue().getAsJsonObject("popup").getAsJsonArray("list").get(0).getAsJsonObject()
                .addProperty("app_package", "com.example.partner");
        TimePointActivity screen = timePoint();
        // With no store app on the phone, the tap falls back to the store's web page for that
        // package.
        MoreActivityTest.phoneWithoutAStore();

        RecyclerViewPager pager = screen.findViewById(R.id.contents_vertical_listview);
        pager.getChildAt(0).findViewById(R.id.contents_text).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void anInviteMissionClosesThePointScreenWithNoGuideLeftOnIt() throws Exception {
        signIn("초대").completedMissions.add("201");
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.mission_button));
        waitFor("the mission dialog", () -> ShadowDialog.getLatestDialog() instanceof GameDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mission_start));
        // The screen finishes within the click itself, while the invite request is still pending.
        assertTrue(screen.isFinishing());
        // Once the reply arrives, the latest dialog must not be showing, so no guide is left
        // behind on the closed screen.
        waitFor("the invite reply with no dialog left on the screen", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = ShadowGameSurface.class)
    public void aGameWonFromTheMissionButtonKeepsItsStoredResult() throws Exception {
        ApiServer.Member member = signIn("게임");
        // Missions 201 to 210 are all marked completed except 207, so the dialog is expected to
        // run mission 207.
        for (int idx = 201; idx <= 210; idx++) {
            if (idx != 207) {
                member.completedMissions.add(String.valueOf(idx));
            }
        }
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.mission_button));
        waitFor("the mission dialog", () -> ShadowDialog.getLatestDialog() instanceof GameDialog);
        GameDialog game = (GameDialog) ShadowDialog.getLatestDialog();
        game.findViewById(R.id.mission_start).performClick();
        // the water drop rests on the point until the round is won
        waitFor("the end of the round", () -> !game.isShowing());

        // No later uncleared copy of the mission hides the result from the service, whose next
        // check is 40 s away.
        MissionCompleteLog mission = new MissionCompleteLog();
        mission.missionIdx = "207";
        // All stored rows for mission 207 are fetched, and only the last one is checked for the
        // completeTime of 2 from the won round.
        List<SetMissionDataAdd> stored = YDatabaseManager.getInstance().getSetMissionAddList(mission);
        assertEquals(2, stored.get(stored.size() - 1).completeTime);
    }

    @Test
    public void inviteCopiesTheInviteOpensKakaoTalkAndLogsIt() throws Exception {
        signIn("초대");
        installApp("com.kakao.talk", null);
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.kakao_invite));
        OnPopupActivityTest.invitedThroughKakaoTalk(screen, "초대");
    }

    @Test
    public void copyLinkPutsTheInviteLinkOnTheClipboard() throws Exception {
        ApiServer.Member member = signIn("링크");
        // 로그인할 때 받는 초대 링크
        UserSession.getInstance().setInviteUrl(ApiServer.BASE_URL + "/page/invite?uid=" + member.uid);
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.invite_link_copy));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the session's invite URL, set above as BASE_URL plus
        // /page/invite with the member's uid.
        assertEquals(UserSession.getInstance().getInviteUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("친구초대 링크가 복사 되었습니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        signIn("도움말");
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.time_point_guide));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof TimePointHelpDialog);
        WebView page = help.findViewById(R.id.webview);
        // The help dialog loads the catalogue's help_image URL into its WebView.
        assertEquals(server.catalogue().getAsJsonObject("popup").get("help_image").getAsString(),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void homeGoesBackToTheApp() throws Exception {
        signIn("홈");
        TimePointActivity screen = timePoint();

        click(screen.findViewById(R.id.home_button));
        assertTrue(screen.isFinishing());
        // Home finishes the point screen and starts the intro screen.
        assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
