/*
 * Robolectric tests of the popup shown when the screen comes back on, started with the intent the
 * service would send. onPopup installs a dialer and a camera so the quick-launch slots have apps,
 * then waits for the popup's prepare request to the test server. The package-level helpers claimed
 * and invitedThroughKakaoTalk are reused by the point-screen tests. Each test signs in a member,
 * adjusts the catalogue or the idle time, clicks the save button or another control, and then
 * checks the started intent, the server log or the member's points.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import static activity.IntroPopupActivityTest.click;
import static activity.IntroPopupActivityTest.installApp;
import static activity.IntroPopupActivityTest.screenOff;
import static activity.IntroPopupActivityTest.screenOnAfter;
import static activity.IntroPopupActivityTest.shortIdleAfterTheTutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ssg.bang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dialog.GameDialog;
import server.ApiServer;
import support.AppTestCase;

/**
 * Extends AppTestCase, which supplies signIn, waitFor and the fake server whose catalogue and
 * request log these tests use.
 */
public class OnPopupActivityTest extends AppTestCase {

    /** The popup started with the service's popup extras, on a phone with a dialer and a camera. */
    static OnPopupActivity onPopup(Intent serviceIntent) throws Exception {
        // Fake packages that resolve ACTION_DIAL and ACTION_IMAGE_CAPTURE give the popup apps for
        // its first two quick-launch slots, which the slot test expects to be labelled 전화 and 카메라.
        installApp("com.android.dialer", Intent.ACTION_DIAL);
        installApp("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        // Copying the service intent keeps its extras, such as the idle time, and changes only the
        // target component to the popup.
        Intent intent = new Intent(serviceIntent).setClass(RuntimeEnvironment.getApplication(), OnPopupActivity.class);
        OnPopupActivity popup = Robolectric.buildActivity(OnPopupActivity.class, intent).setup().get();
        // Returning only after the prepare request is logged means the popup has already asked the
        // server for the data that the tests then read.
        waitFor("the prepare request", () -> !server.log("/service/screen_prepare/data").isEmpty());
        return popup;
    }

    /** After a ten-minute idle time, the points are claimed and the point screen's intent is returned. */
    static Intent claimed() throws Exception {
        // screenOff followed by screenOnAfter(10) gives ten minutes of idle time, which the save
        // test shows as 600 seconds worth 10 points.
        screenOff();
        OnPopupActivity popup = onPopup(screenOnAfter(10));
        click(popup.findViewById(R.id.point_save));
        // The claim does not complete inside the click, so the helper polls isFinishing before
        // reading the started intent.
        waitFor("the claim", () -> popup.isFinishing());
        return shadowOf(popup).getNextStartedActivity();
    }

    private static String text(OnPopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The invite guide is confirmed: the invite text is copied, KakaoTalk opens and the invite is logged. */
    static void invitedThroughKakaoTalk(Activity screen, String nickname) {
        // The guide is recognised as the latest dialog that has a tvGuide view, which sets it
        // apart from the mission dialog shown before it.
        waitFor("the invite guide", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide) != null);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("친구 초대", ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());
        guide.findViewById(R.id.btn1).performClick();
        // Idling lets the work posted by the confirm button run before the clipboard and the
        // started activity are read.
        shadowOf(getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invite text starts with the signed-in nickname followed by " 님이".
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(nickname + " 님이"));
        assertEquals("com.kakao.talk", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        waitFor("the invite log", () -> !server.log("/invite/invite_log/data").isEmpty());
        // The first logged invite request must carry type "1".
        assertEquals("1", server.log("/invite/invite_log/data").get(0).get("type"));
    }

    private static GameDialog waitForGame() {
        // The mission dialog appears only after a server round trip, so the helper polls until a
        // GameDialog is the latest dialog.
        waitFor("the mission dialog", () -> ShadowDialog.getLatestDialog() instanceof GameDialog);
        return (GameDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveCreditsTheIdleTimeAndOpensThePointScreen() throws Exception {
        ApiServer.Member member = signIn("저장");
        screenOff();
        OnPopupActivity popup = onPopup(screenOnAfter(10));
        // The description gives the idle time in seconds: ten minutes become 600.
        assertEquals("600초 동안 방치하셨네요.", text(popup, R.id.description));

        click(popup.findViewById(R.id.point_save));
        waitFor("the claim", () -> popup.isFinishing());
        assertEquals(10, member.points);
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(TimePointActivity.class.getName(), next.getComponent().getClassName());
        // The point screen receives the credited points (10) and the idle seconds (600) as extras.
        assertEquals(10, next.getIntExtra("point", 0));
        assertEquals(600, next.getIntExtra("time", 0));
    }

    @Test
    public void updateModeOpensTheUpdateLink() throws Exception {
        signIn("업데이트");
        JsonObject sleep = server.catalogue().getAsJsonObject("sleep");
        // With update set in the sleep block, the popup shows the catalogue's context text and the
        // save button opens the catalogue link instead of claiming.
        sleep.addProperty("update", true);
        sleep.addProperty("context", "새 버전으로 업데이트 해주세요.");
        sleep.addProperty("link", "http://api.rewards.example:8447/page/notice");
        screenOff();
        OnPopupActivity popup = onPopup(screenOnAfter(10));
        assertEquals("새 버전으로 업데이트 해주세요.", text(popup, R.id.description));

        click(popup.findViewById(R.id.point_save));
        // No wait is needed here: the popup finishes within the click itself.
        assertTrue(popup.isFinishing());
        assertEquals("http://api.rewards.example:8447/page/notice", shadowOf(popup).getNextStartedActivity().getDataString());
        // An empty log for the claim endpoint shows that update mode never sends a claim.
        assertTrue(server.log("/service/cash_time_submit_v2/data").isEmpty());
    }

    @Test
    public void missionModeOpensTheMission() throws Exception {
        signIn("미션");
        // A short idle time right after the tutorial is below the one-minute minimum, so the save
        // button opens a mission instead of claiming.
        OnPopupActivity popup = onPopup(shortIdleAfterTheTutorial());
        assertEquals("1분 이상 방치해야 적립됩니다.", text(popup, R.id.description));

        click(popup.findViewById(R.id.point_save));
        GameDialog game = waitForGame();
        assertEquals("이용 안내 페이지를 10초 동안 보세요.", ((TextView) game.findViewById(R.id.mission_text)).getText().toString());
        game.findViewById(R.id.mission_start).performClick();
        shadowOf(getMainLooper()).idle();

        // Starting the mission closes the popup and opens the guide page that the mission text
        // names, again without a claim.
        assertTrue(popup.isFinishing());
        assertEquals("http://api.rewards.example:8447/page/guide", shadowOf(popup).getNextStartedActivity().getDataString());
        assertTrue(server.log("/service/cash_time_submit_v2/data").isEmpty());
    }

    @Test
    public void offerModeOpensTheOfferWall() throws Exception {
        signIn("오퍼");
        // Setting warning_action to offer makes the below-minimum action open the offer screen
        // instead of a mission.
        server.catalogue().getAsJsonObject("sleep").addProperty("warning_action", "offer");
        OnPopupActivity popup = onPopup(shortIdleAfterTheTutorial());

        click(popup.findViewById(R.id.point_save));
        assertTrue(popup.isFinishing());
        assertEquals(OfferActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteMissionCopiesTheInviteOpensKakaoTalkAndLogsIt() throws Exception {
        // With mission 201 recorded as completed for this member, the mission offered is the
        // invite, which ends in the invite guide.
        signIn("초대").completedMissions.add("201");
        // installApp with no action still gives the invite a messenger package to launch.
        installApp("com.kakao.talk", null);
        OnPopupActivity popup = onPopup(shortIdleAfterTheTutorial());

        click(popup.findViewById(R.id.point_save));
        waitForGame().findViewById(R.id.mission_start).performClick();
        invitedThroughKakaoTalk(popup, "초대");
    }

    @Test
    public void quickLaunchSlotsOpenTheirAppsWhereverABrowserIsMissing() throws Exception {
        signIn("바로가기");
        // No browser is installed, yet the messenger takes the fourth slot beside the dialer and
        // the camera.
        installApp("com.kakao.talk", null);
        screenOff();
        OnPopupActivity popup = onPopup(screenOnAfter(10));
        assertEquals("전화", text(popup, R.id.app_1_text));
        assertEquals("카메라", text(popup, R.id.app_2_text));
        assertEquals("카카오톡", text(popup, R.id.app_4_text));

        click(popup.findViewById(R.id.app_4_layout));
        // Tapping a slot launches its package and closes the popup in the same click.
        assertTrue(popup.isFinishing());
        assertEquals("com.kakao.talk", shadowOf(popup).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void helpOpensTheGuideAndScreenOffCloses() throws Exception {
        signIn("도움말");
        screenOff();
        OnPopupActivity popup = onPopup(screenOnAfter(10));

        click(popup.findViewById(R.id.help));
        assertEquals(GuideActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        // A screen-off broadcast sent through the popup makes it finish.
        popup.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(popup.isFinishing());
    }
}
