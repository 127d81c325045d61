/*
 * Tests the app's start-up under Robolectric against the ApiServer test server. It covers the
 * application's one-time install report, the intro screen's network check, and the launch request
 * with its server-driven notice and update prompts. It also covers the device login, which opens
 * the main screen, shows the join button or shows the blocked-account dialog. Tests shape the
 * server's answers by editing its catalogue JSON or its members before launching, then follow the
 * screen through the message dialog, reading its tvTitle and tvGuide text and pressing its first
 * or second button.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ssg.bang.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import application.BangApplication;
import global.DeviceInfo;
import global.ServerConfig;
import global.UserSession;
import server.ApiServer;
import support.AppTestCase;

public class IntroActivityTest extends AppTestCase {

    private IntroActivity launch() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    /**
     * Waits for a showing dialog that has a tvGuide view and returns it, so callers can read its
     * text and press its buttons.
     */
    private static Dialog waitForDialog() {
        waitFor("a message dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A second start of the application in this process: onCreate on an application that has not reported yet. */
    private static void startAgain() throws Exception {
        BangApplication app = (BangApplication) RuntimeEnvironment.getApplication();
        // The flag is private, so reflection sets it before calling onCreate again, making the
        // second call behave as a fresh start that still owes its install report.
        Field pending = BangApplication.class.getDeclaredField("needsInstallCheck");
        pending.setAccessible(true);
        pending.set(app, true);
        app.onCreate();
    }

    @Test
    public void appStartLoadsTheVersionIntoTheSession() {
        // The update tests set the catalogue's new_version to "2.0.0", which is above this
        // version.
        assertEquals("1.0.0", UserSession.getInstance().getVersionName());
    }

    @Test
    public void firstStartReportsTheInstallOnce() throws Exception {
        // The wait ends when isInstallChecked turns false, and the log must then hold exactly one
        // report with app_name "bang".
        waitFor("the install report", () -> !BangApplication.isInstallChecked());
        List<Map<String, String>> reports = server.log("/app/install/data");
        assertEquals(1, reports.size());
        assertEquals("bang", reports.get(0).get("app_name"));
        assertEquals("0", reports.get(0).get("result"));

        // A start after a successful report must not send another. The sleep gives any background
        // request time to run, and idle runs whatever it posted to the main thread.
        startAgain();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.log("/app/install/data").size());
    }

    @Test
    public void failedInstallReportIsSentAgainOnTheNextStart() throws Exception {
        waitFor("the install report", () -> !BangApplication.isInstallChecked());
        // With the preferences cleared and the server stopped, the report on the next start fails,
        // and isInstallChecked stays true afterwards.
        BangApplication.clearPreferences();
        server.stop();
        startAgain();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(BangApplication.isInstallChecked());

        // A new server starts with an empty log, so exactly one report on it shows the retry went
        // out once and then cleared the flag.
        server = ApiServer.start();
        startAgain();
        waitFor("the second report", () -> server.log("/app/install/data").size() == 1);
        waitFor("the install flag", () -> !BangApplication.isInstallChecked());
    }

    @Test
    public void withoutNetworkItShowsTheMessageAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the intro shows its message and never sends the launch request;
        // the first button then closes it.
        shadowOf(cm).setActiveNetworkInfo(null);

        IntroActivity activity = launch();
        Dialog dialog = waitForDialog();
        assertEquals("네트워크 연결상태를 확인해 주세요.", text(dialog, R.id.tvGuide));
        assertTrue(server.log("/app/loading/data").isEmpty());

        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkBackWithinTheWaitLetsTheStartGoOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        launch();
        // Advances the main looper clock by one second while offline, then restores the network.
        // The launch request still goes out, so the intro keeps checking rather than failing at
        // once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(cm).setActiveNetworkInfo(network);
        waitFor("the launch request", () -> !server.log("/app/loading/data").isEmpty());
    }

    @Test
    public void serverNoticeIsShownAndItsActionRuns() {
        JsonObject alert = new JsonObject();
        alert.addProperty("show_alert", "noti");
        alert.addProperty("alert_title", "점검 안내");
        alert.addProperty("alert_context", "서버 점검 중입니다.");
        alert.addProperty("next_action", "finish");
        alert.addProperty("next_url", "");
        // The catalogue is the JSON the server returns for the launch request, and an alert with
        // next_action "finish" makes the dialog's first button close the screen.
        server.catalogue().getAsJsonObject("app").add("alert", alert);

        IntroActivity activity = launch();
        Dialog dialog = waitForDialog();
        assertEquals("점검 안내", text(dialog, R.id.tvTitle));
        assertEquals("서버 점검 중입니다.", text(dialog, R.id.tvGuide));

        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // After a finish action the start goes no further, so no login request is sent.
        assertTrue(server.log("/member/login/data").isEmpty());
    }

    @Test
    public void requiredUpdateAsksAndADeclineGoesOnToLogin() {
        // Above the app's "1.0.0", so the launch answer brings the update prompt, whose text is
        // the catalogue's update_msg.
        server.catalogue().getAsJsonObject("app").addProperty("new_version", "2.0.0");

        launch();
        Dialog dialog = waitForDialog();
        assertEquals(server.catalogue().getAsJsonObject("app").get("update_msg").getAsString(), text(dialog, R.id.tvGuide));

        // Declining with the second button lets the start go on: the login request is sent and the
        // notice address from ui_config is stored in ServerConfig.
        dialog.findViewById(R.id.btn2).performClick();
        waitFor("the login request", () -> !server.log("/member/login/data").isEmpty());
        assertEquals(server.catalogue().getAsJsonObject("ui_config").get("notice_url").getAsString(),
                ServerConfig.getInstance().getNoticeUrl());
    }

    @Test
    public void acceptedUpdateOpensAWebUpdateAddress() {
        server.catalogue().getAsJsonObject("app").addProperty("new_version", "2.0.0");
        server.catalogue().getAsJsonObject("app").addProperty("update_url", "https://example.com/bang.apk");

        IntroActivity activity = launch();
        // Accepting with the first button starts an activity whose data is the catalogue's
        // update_url.
        waitForDialog().findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("https://example.com/bang.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void phoneWithoutLineNumberStillSendsItsDeviceIds() {
        launch();
        waitFor("the launch check", () -> !server.log("/app/loading/data").isEmpty());
        DeviceInfo device = DeviceInfo.getInstance(RuntimeEnvironment.getApplication());
        // The gid field joins the two device ids with a colon.
        assertEquals(device.getDeviceId() + ":" + device.getSecondDeviceId(), server.log("/app/loading/data").get(0).get("gid"));
    }

    @Test
    public void launchFailureShowsTheErrorDialog() {
        // With the server stopped, the launch request fails, and the error dialog's first button
        // closes the intro.
        server.stop();

        IntroActivity activity = launch();
        Dialog dialog = waitForDialog();
        assertEquals("잠시후 다시 이용해주세요.", text(dialog, R.id.tvGuide));

        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Puts a running server back in the shared field for the steps that follow.
        server = ApiServer.start();
    }

    @Test
    public void joinedDeviceLogsInAndOpensTheMainScreen() {
        // joinDevice ties a member to this device, so the login fills the session with that
        // member's token, uid and nickname and then opens the main screen.
        ApiServer.Member member = joinDevice("방치왕");

        IntroActivity activity = launch();
        waitFor("the main screen", () -> activity.isFinishing());

        assertEquals(member.token, UserSession.getInstance().getToken());
        assertEquals(member.uid, UserSession.getInstance().getUid());
        assertEquals("방치왕", UserSession.getInstance().getNickname());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BangMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newDeviceGetsTheJoinButton() {
        IntroActivity activity = launch();
        View join = activity.findViewById(R.id.com_kakao_login);
        // The join button is hidden until the login answer arrives. For this device the login
        // request logs result "100", and the intro stays open.
        assertEquals(View.GONE, join.getVisibility());

        waitFor("the join button", () -> join.getVisibility() == View.VISIBLE);
        assertEquals("100", server.log("/member/login/data").get(0).get("result"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blockedMemberGetsTheBlockedDialog() {
        // Marking the joined member as blocked makes the login end in the "알림" dialog instead of
        // the main screen, and its first button closes the intro.
        joinDevice("차단회원").blocked = true;

        IntroActivity activity = launch();
        Dialog dialog = waitForDialog();
        assertEquals("알림", text(dialog, R.id.tvTitle));
        assertTrue(text(dialog, R.id.tvGuide).startsWith("이용이 제한된 계정입니다."));

        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
