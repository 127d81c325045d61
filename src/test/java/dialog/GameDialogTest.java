/*
 * Drives the mission popup that BangMainActivity opens from its mission button, against a test
 * ApiServer. The server's members record completed missions, and its catalogue holds the missions
 * and the UI text. openMission clicks the button and waits until a new GameDialog is the latest
 * dialog. choose clicks a button inside the dialog and then drains the main looper, so the
 * activity start, toast or database write it causes can be inspected. Marking missions as
 * completed on the member decides which mission the server hands out next, and each test checks
 * the intent, toast or saved row that the offered mission produces.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ssg.bang.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import activity.BangMainActivity;
import activity.IntroActivity;
import activity.OfferActivity;
import app.db.MissionCompleteLog;
import app.db.YDatabaseManager;
import global.sensor.SensorHub;
import server.ApiServer;
import service.BangService;
import support.AppTestCase;

public class GameDialogTest extends AppTestCase {

    private static GameDialog openMission(Activity screen, int button) {
        // The dialog from before the click is kept so the wait only passes once a different
        // GameDialog appears. Reopening the popup after an earlier one therefore still waits for
        // the fresh dialog.
        Object before = ShadowDialog.getLatestDialog();
        screen.findViewById(button).performClick();
        waitFor("the mission popup", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof GameDialog);
        return (GameDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(GameDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling runs the work that the click posted, such as an activity start or a dismissal,
        // before the test looks for it.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(GameDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String next(Activity screen) {
        // Takes the next started activity off the screen's queue, so each call consumes one start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void missionButtonShowsTheMembersNextMissionAndHomeAndOfferLeaveForThem() {
        // With 202 marked as done, the first popup offers a 10-second guide mission worth 30
        // points, and go_home starts IntroActivity.
        ApiServer.Member member = signIn("방치왕");
        member.completedMissions.add("202");
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();

        GameDialog dialog = openMission(main, R.id.missionbtn);
        assertEquals("이용 안내 페이지를 10초 동안 보세요.", text(dialog, R.id.mission_text));
        assertEquals("30 포인트 적립", text(dialog, R.id.mission_point));
        choose(dialog, R.id.go_home);
        assertEquals(IntroActivity.class.getName(), next(main));

        // Reopening the popup offers the install mission instead, and go_offer starts
        // OfferActivity.
        dialog = openMission(main, R.id.missionbtn);
        assertEquals("제휴 앱을 설치하세요.", text(dialog, R.id.mission_text));
        choose(dialog, R.id.go_offer);
        assertEquals(OfferActivity.class.getName(), next(main));
        // Index 1 is the second get_mission_one request, made by the reopened popup, and it
        // carries the member's uid.
        assertEquals(member.uid, server.log("/service/get_mission_one/data").get(1).get("uid"));
    }

    @Test
    public void withNoMissionLeftThePopupShowsTheServersNoMissionText() {
        ApiServer.Member member = joinDevice("미션왕");
        // With 201 to 211 all completed, no mission is left to hand out.
        for (int idx = 201; idx <= 211; idx++) {
            member.completedMissions.add(String.valueOf(idx));
        }
        // This member joins through IntroActivity, and the main screen is built from the intent
        // that intro started once intro finishes.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor("the main screen", intro::isFinishing);
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();

        GameDialog dialog = openMission(main, R.id.missionbtn);
        // Shows the catalogue's no-mission text as given (key spelled no_misison_text) and hides
        // the start button.
        assertEquals(server.catalogue().getAsJsonObject("ui_config").get("no_misison_text").getAsString(),
                text(dialog, R.id.mission_text));
        assertEquals(View.GONE, dialog.findViewById(R.id.mission_start).getVisibility());
        // game_close only dismisses the popup and starts no activity.
        choose(dialog, R.id.game_close);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void doingAMissionOpensWhatItAsksForAndSavesIt() {
        // Appends a copy of the third catalogue mission as idx 212 with type 2. Together with the
        // completed 202 and 205 to 211, this leaves four missions, which the popup offers in turn.
        JsonObject uninstall = server.catalogue().getAsJsonArray("missions").get(2).getAsJsonObject().deepCopy();
        uninstall.addProperty("idx", "212");
        uninstall.addProperty("type", 2);
        server.catalogue().getAsJsonArray("missions").add(uninstall);
        ApiServer.Member member = signIn("방치왕");
        member.completedMissions.add("202");
        for (int idx = 205; idx <= 211; idx++) {
            member.completedMissions.add(String.valueOf(idx));
        }
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();

        // The first mission starts the guide page as an ACTION_VIEW intent.
        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://api.rewards.example:8447/page/guide", web.getDataString());

        // While the partner package has no launchable activity, the next mission opens its market
        // details page.
        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.partner", market.getDataString());

        // Registers a launcher activity for the partner package, so the next mission's start
        // launches that package instead.
        ComponentName partner = new ComponentName("com.example.partner", "com.example.partner.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(partner);
        packages.addIntentFilterForActivity(partner, launcher);
        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        assertEquals("com.example.partner", shadowOf(main).getNextStartedActivity().getPackage());

        // The type-2 copy asks to delete the partner package.
        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.partner", delete.getDataString());

        // Each start saves a row, giving four, and 201 is listed first with state 0.
        List<MissionCompleteLog> saved = YDatabaseManager.getInstance().getSetMissionList();
        assertEquals(4, saved.size());
        assertEquals("201", saved.get(0).missionIdx);
        assertEquals(0, saved.get(0).state);
    }

    @Test
    public void inviteMissionIsSavedAndStartsTheKakaoInvite() {
        signIn("방치왕");
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        // Passing over the first mission with go_home makes the next popup offer the invite
        // mission, 202.
        choose(openMission(main, R.id.missionbtn), R.id.go_home);

        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        // Starting the invite finishes the main screen, saves 202, sends an invite request and
        // leaves no dialog showing once the reply is handled.
        assertTrue(main.isFinishing());
        assertEquals("202", YDatabaseManager.getInstance().getSetMissionList().get(0).missionIdx);
        waitFor("the invite request", () -> !server.log("/invite/kakao_data/data").isEmpty());
        waitFor("the invite reply with no dialog left on the screen", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pedometerMissionStartsTheServicesStepCount() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so that SensorHub has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ApiServer.Member member = signIn("걷기왕");
        // With 201 to 204 done, mission 205, the pedometer mission, is offered.
        for (int idx = 201; idx <= 204; idx++) {
            member.completedMissions.add(String.valueOf(idx));
        }
        BangMainActivity main = Robolectric.buildActivity(BangMainActivity.class).setup().get();
        // Runs the service from the intent the main screen started, because the pedometer mission
        // goes through it.
        ServiceController<BangService> service = Robolectric.buildService(BangService.class,
                shadowOf(main).getNextStartedService()).create().startCommand(0, 1);

        choose(openMission(main, R.id.missionbtn), R.id.mission_start);
        // Starting the mission shows the pedometer toast, registers SensorHub as a sensor listener
        // and saves 205. The last toast then says the points are credited automatically once
        // success is checked.
        assertTrue(ShadowToast.showedToast("만보기가 실행 되었습니다."));
        assertTrue(shadowOf(sensors).hasListener(SensorHub.getInstance()));
        assertEquals("205", YDatabaseManager.getInstance().getSetMissionList().get(0).missionIdx);
        assertEquals("미션 성공여부 확인 후 자동 적립 됩니다. ", ShadowToast.getTextOfLatestToast());
        service.destroy();
    }
}
