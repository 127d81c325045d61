/*
 * Runs BangService under Robolectric against a test ApiServer and checks what the service does. It
 * covers the foreground notice, the screen receivers, the idle-session popup with its blocking
 * conditions, mission crediting and its notification, the config refresh, the content statistics
 * upload, the bound reporting interface and the pedometer. Helpers send screen broadcasts with a
 * chosen keyguard state, backdate the stored screen-off time, and fetch a mission the way the main
 * screen does. The popup tests need a fixed order: sleep first stores the server's session key,
 * idleFor then backdates the screen-off time, and an unlock broadcast then opens the popup
 * carrying that key and clears it.
 */
package service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.ssg.bang.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import activity.BangMainActivity;
import activity.IntroActivity;
import activity.IntroPopupActivity;
import activity.TimePointActivity;
import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.MissionResponse;
import app.db.ActionLog;
import app.db.MissionCompleteLog;
import app.db.YDatabaseManager;
import app.promo.Mission;
import global.AppConfig;
import global.AppUtils;
import global.Config;
import global.ContentViewLog;
import global.ItemHandler;
import global.UserSession;
import global.sensor.SensorHub;
import server.ApiServer;
import support.AppTestCase;

public class BangServiceTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BangService> start(Intent intent) {
        // Creates the service through AppTestCase and delivers one start command with start id 1.
        return createService(BangService.class, intent).startCommand(0, 1);
    }

    private ServiceController<BangService> start() {
        return start(new Intent(app, BangService.class));
    }

    private void broadcast(Intent intent) {
        // Draining the main looper lets the service's registered receivers handle the broadcast
        // before the caller checks the result.
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    private void screen(String action, boolean locked) {
        // Setting restricted input mode makes the keyguard report the phone as locked or unlocked
        // while the service handles this action.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
        broadcast(new Intent(action));
    }

    /** Locks the phone and turns the screen off; the server's session key is stored. */
    private String sleep() {
        // Counting the existing sleep_start requests first means the wait passes only on a new
        // request, and only once the reply's key has been stored as the pop key.
        int before = server.log("/service/sleep_start/data").size();
        screen(Intent.ACTION_SCREEN_OFF, true);
        waitFor("the sleep start", () -> server.log("/service/sleep_start/data").size() > before
                && !YDatabaseManager.getInstance().getPopKey().isEmpty());
        return YDatabaseManager.getInstance().getPopKey();
    }

    /** The screen went off that long ago. */
    private void idleFor(int seconds) {
        // Stores the screen-off time in the app's shared preferences already moved back by the
        // given seconds. For example, idleFor(90) writes now minus 90000 ms, so the next unlock
        // counts roughly 90 idle seconds without the test having to wait.
        app.getSharedPreferences(AppConfig.APP_NAME, 0).edit()
                .putLong("__bang_screen_off_time", System.currentTimeMillis() - seconds * 1000L).commit();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The catalogue's mission idx, handed out by the server as the main screen asks for one. */
    private Mission handOut(String idx) {
        JsonArray missions = server.catalogue().getAsJsonArray("missions");
        // Drops every catalogue mission except idx, walking backwards so that a removal never
        // shifts an element not yet visited.
        for (int i = missions.size() - 1; i >= 0; i--) {
            if (!missions.get(i).getAsJsonObject().get("idx").getAsString().equals(idx)) {
                missions.remove(i);
            }
        }
        // Builds the request as the main screen does: the uid, the MD5 of the token as key,
        // parameters built with the token, and the raw token added afterwards.
        String token = UserSession.getInstance().getToken();
        RequestBuilder builder = new RequestBuilder();
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("key", AppUtils.md5(token));
        com.loopj.android.http.RequestParams params = builder.build(token);
        params.put("token", token);
        // A one-element array lets the anonymous callback hand the reply back. The failure
        // callback does nothing, so a failed request leaves the reply null and the wait unmet.
        MissionResponse[] reply = {null};
        ApiClient.getInstance().requestMissionOne(new ResponseCallback<MissionResponse>() {
            @Override
            public void onSuccess(String code, Object model) {
                reply[0] = (MissionResponse) model;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        }, params);
        waitFor("the mission", () -> reply[0] != null);
        // The reply is decoded with the same token before the available mission is taken from it.
        reply[0].decodeResult(token);
        return reply[0].getAvailableItem(app);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private List<Notification> notifications(String title) {
        List<Notification> found = new ArrayList<>();
        // Keeps only notifications whose title matches, so one kind, such as mission completion,
        // can be counted.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                found.add(n);
            }
        }
        return found;
    }

    @Test
    public void startRunsInTheForegroundWithItsNotice() {
        signIn("방치왕");
        // Setting up the main screen starts the service, and that started intent is the one used
        // here.
        Robolectric.buildActivity(BangMainActivity.class).setup();
        BangService service = start(shadowOf(app).getNextStartedService()).get();

        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("방치타임", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("소중한 시간을 포인트로 적립하세요.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notice's channel id is AppConfig.APP_NAME, and tapping it opens IntroActivity.
        assertEquals(AppConfig.APP_NAME, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notice.getChannelId()).getId());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void destroyedServiceStopsListeningToTheScreen() {
        signIn("방치왕");
        Robolectric.buildService(BangService.class).create().startCommand(0, 1).destroy();
        // Once the service is destroyed, no receiver remains for the screen-off broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void afterBootTheFirstSleepWaitsForTheUnlock() throws Exception {
        signIn("부팅왕");
        // the system hands the boot broadcast to the receivers the manifest declares
        Intent booted = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Each receiver is created by reflection from its declared class name and given the boot
        // broadcast directly.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(booted, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, booted);
        }
        Intent boot = shadowOf(app).getNextStartedService();
        // The receiver's service start carries boot_on set to "Y".
        assertEquals("Y", boot.getStringExtra("boot_on"));
        start(boot);

        // After boot, the first lock and unlock send no sleep_start request and open nothing, and
        // only the next sleep reaches the server.
        screen(Intent.ACTION_SCREEN_OFF, true);
        screen(Intent.ACTION_USER_PRESENT, false);
        assertTrue(server.log("/service/sleep_start/data").isEmpty());
        assertNull(nextActivity());

        sleep();
    }

    @Test
    public void idleSessionOpensThePopupWhenTheUserIsBack() throws Exception {
        signIn("방치왕");
        // the main screen and the result screen both start the service
        start().startCommand(0, 2);

        String key = sleep();
        // Two start commands still give a single sleep_start request.
        assertEquals(1, server.log("/service/sleep_start/data").size());
        int minSec = server.catalogue().getAsJsonObject("config").get("min_cash_bang_time_sec").getAsInt();
        // Waits for the server config before the unlock, so that the popup's min_sec matches the
        // catalogue's min_cash_bang_time_sec.
        waitFor("the server config", () -> Config.getInstance().getMinCashBangTimeSec() == minSec);
        idleFor(90);
        screen(Intent.ACTION_USER_PRESENT, false);

        Intent popup = nextActivity();
        assertEquals(IntroPopupActivity.class.getName(), popup.getComponent().getClassName());
        // The session key from sleep travels both as the "key" extra and as skey inside the data
        // JSON.
        assertEquals(key, popup.getStringExtra("key"));
        assertEquals(key, new JSONObject(popup.getStringExtra("data")).getString("skey"));
        int sec = popup.getIntExtra("bang_sec", 0);
        // The idle time was moved back 90 s, and real time passes before the unlock, so the count
        // is at least 90. The upper bound of 100 allows for that slack, and the value equals
        // end_time minus start_time in seconds.
        assertTrue(sec >= 90 && sec < 100);
        assertEquals(sec, (popup.getLongExtra("end_time", 0) - popup.getLongExtra("start_time", 0)) / 1000);
        assertEquals(minSec, popup.getIntExtra("min_sec", 0));
        // Opening the popup clears the stored pop key.
        assertEquals("", YDatabaseManager.getInstance().getPopKey());
    }

    @Test
    public void popupWaitsForTheFlagAndTheCallAndStaysOffWithSaveOff() {
        signIn("방치왕");
        start();
        sleep();
        idleFor(90);

        // Writing "Y" to this provider flag makes the unlock open nothing.
        Uri flag = Uri.parse("content://com.ssg.bang.contentprovider.startactivity/setactivityflag");
        ContentValues yes = new ContentValues();
        yes.put("setactivityflag", "Y");
        app.getContentResolver().update(flag, yes, null, null);
        screen(Intent.ACTION_USER_PRESENT, false);
        assertNull(nextActivity());

        ContentValues no = new ContentValues();
        no.put("setactivityflag", "N");
        app.getContentResolver().update(flag, no, null, null);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the flag back at "N", a ringing call still holds the popup back on screen-on. It
        // opens only after the call state returns to idle and the looper drains.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        screen(Intent.ACTION_SCREEN_ON, false);
        assertNull(nextActivity());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(getMainLooper()).idle();
        assertEquals(IntroPopupActivity.class.getName(), nextActivity().getComponent().getClassName());
        app.getContentResolver().update(flag, no, null, null);

        sleep();
        idleFor(90);
        // With the window setting off, an unlock opens nothing but still clears the pop key.
        YDatabaseManager.getInstance().saveWindowOn(false);
        screen(Intent.ACTION_USER_PRESENT, false);
        assertNull(nextActivity());
        assertEquals("", YDatabaseManager.getInstance().getPopKey());
    }

    @Test
    public void installedMissionIsCreditedAndNotified() {
        ApiServer.Member member = signIn("미션왕");
        // Saves the mission handed out for 203 and installs its partner package before the service
        // starts, so the start itself finds the mission fulfilled.
        ItemHandler.saveItem(handOut("203"));
        install("com.example.partner");
        int before = member.points;

        start();
        waitFor("the notification", () -> !notifications("미션 완료").isEmpty());
        Notification notice = notifications("미션 완료").get(0);
        // A single completion credits the 200 points on the server and records 203 as completed.
        // It also empties the local mission list and adds 200 to today's earned mission points.
        assertEquals("앱 설치 미션 완료! 200포인트가 적립되었습니다.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(before + 200, member.points);
        assertTrue(member.completedMissions.contains("203"));
        assertTrue(YDatabaseManager.getInstance().getSetMissionList().isEmpty());
        assertEquals(200, YDatabaseManager.getInstance().getEarnedTodayMissionPointSum(global.Logger.toDayKey(System.currentTimeMillis())));
    }

    @Test
    public void missionReportedAgainIsNotCreditedTwice() {
        ApiServer.Member member = signIn("미션왕");
        Mission mission = handOut("203");
        install("com.example.partner");
        ItemHandler.saveItem(mission);
        // The first service credits the mission and is destroyed before the same mission is saved
        // again.
        ServiceController<BangService> first = Robolectric.buildService(BangService.class).create().startCommand(0, 1);
        waitFor("the first credit", () -> !notifications("미션 완료").isEmpty());
        int credited = member.points;
        first.destroy();

        ItemHandler.saveItem(mission);
        start();
        // The second service reports again, and the server log for that report holds result "1".
        // The points stay the same, no second notification appears, and the kept row has state 1.
        waitFor("the second report", () -> server.log("/service/mission_complete/data").size() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("1", server.log("/service/mission_complete/data").get(1).get("result"));
        assertEquals(credited, member.points);
        assertEquals(1, notifications("미션 완료").size());
        List<MissionCompleteLog> rows = YDatabaseManager.getInstance().getSetMissionList();
        assertEquals(1, rows.get(0).state);
    }

    @Test
    public void startRefreshesTheConfig() {
        signIn("설정왕");
        // Changes the catalogue config before the start, so the values read afterwards can only
        // come from a fresh fetch, which is sent with the member's uid.
        server.catalogue().getAsJsonObject("config").addProperty("show_intro_popup", 0);
        server.catalogue().getAsJsonObject("config").addProperty("min_cash_bang_time_sec", 120);

        start();
        waitFor("the config", () -> !Config.getInstance().isShowIntroPopup());
        assertEquals(120, Config.getInstance().getMinCashBangTimeSec());
        assertEquals(UserSession.getInstance().getUid(), server.log("/service/config/data").get(0).get("uid"));
    }

    @Test
    public void startSendsTheContentViewCounts() {
        ApiServer.Member member = signIn("통계왕");
        ContentViewLog log = ContentViewLog.getInstance(app);
        // Logs two views of banner 1 and one view plus one click of banner 2.
        log.logView("1", ContentViewLog.INTRO_BANNER);
        log.logView("1", ContentViewLog.INTRO_BANNER);
        log.logView("2", ContentViewLog.INTRO_BANNER);
        log.logClick("2", ContentViewLog.INTRO_BANNER);

        start();
        waitFor("the statistics", () -> !server.log("/service/contents_view_sts/data").isEmpty());
        Map<String, Integer> stats = member.contentStats;
        // The server's stats after upload read ad_pv 2 and 1, ad_pvv 1 and ad_uv 2 for banner 1,
        // and ad_click 1 for banner 2. The local banner log is empty afterwards.
        assertEquals(2, (int) stats.get("ad_pv:1"));
        assertEquals(1, (int) stats.get("ad_pv:2"));
        assertEquals(1, (int) stats.get("ad_pvv:1"));
        assertEquals(2, (int) stats.get("ad_uv:1"));
        assertEquals(1, (int) stats.get("ad_click:2"));
        assertTrue(log.loadLogs(app).get(ContentViewLog.INTRO_BANNER).isEmpty());
    }

    @Test
    public void resultScreenBindsAndItsReportsReachTheService() throws Exception {
        signIn("결과왕");
        BangService service = start().get();
        // Registers the running service's binder, so that TimePointActivity's bindService connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BangService.class), service.onBind(null));

        // Minimal pop_data with empty lists, so the result screen can be set up.
        Intent intent = new Intent(app, TimePointActivity.class).putExtra("pop_data",
                "{\"d\":\"\",\"pop_info\":{\"list\":[]},\"top_info\":{\"context\":\"\",\"link\":\"\"},\"help_image\":\"\"}");
        Robolectric.buildActivity(TimePointActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        // Reports sent through the activity's connection for idx 301 are stored under "300301"
        // with one view and one click.
        RemoteServiceConnection connection = (RemoteServiceConnection) shadowOf(app).getBoundServiceConnections().get(0);
        connection.getRemoteService().reportView("301");
        connection.getRemoteService().reportClick("301");

        ActionLog row = YDatabaseManager.getInstance().getContentsData("300301");
        assertEquals(1, row.getViewCount());
        assertEquals(1, row.getClickCount());
    }

    @Test
    public void pedometerCountsStepsForItsMission() throws Exception {
        ApiServer.Member member = signIn("걷기왕");
        ItemHandler.saveItem(handOut("205"));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        BangService service = start().get();

        // A pedometer broadcast with minute 1 and ratio "1.5" starts step counting and shows the
        // start toast.
        broadcast(new Intent(app.getString(R.string.BROADCAST_PEDOMETER)).putExtra("minute", 1).putExtra("ratio", "1.5"));
        assertEquals("만보기가 실행 되었습니다.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            // Five accelerometer events alternate z between 0 and 10, 350 ms apart. Before the
            // fifth, lastResetTime is moved back 60 s so that the counting minute has ended, after
            // which SensorHub is no longer listening.
            if (i == 4) {
                // the minute is over
                Field reset = BangService.class.getDeclaredField("lastResetTime");
                reset.setAccessible(true);
                reset.setLong(service, System.currentTimeMillis() - 60000);
            }
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, i % 2 == 0 ? 0 : 10}).build());
            Thread.sleep(350);
        }
        assertFalse(shadowOf(sensors).hasListener(SensorHub.getInstance()));

        // the worker looks at the missions every 40 s
        Thread.sleep(40000);
        waitFor("the pedometer report", () -> !notifications("미션 완료").isEmpty());
        // The pedometer report goes out with type "1" and rp "6", and 205 is recorded as
        // completed.
        assertEquals("1", server.log("/service/mission_complete/data").get(0).get("type"));
        assertEquals("6", server.log("/service/mission_complete/data").get(0).get("rp"));
        assertTrue(member.completedMissions.contains("205"));
    }
}
