/*
 * Plays each tilt, tap and shake mini-game end to end. A signed-in member has every catalogue
 * mission but one marked done, taps the main screen's mission button and starts the round in the
 * GameDialog. The test then feeds the game view accelerometer and magnetic readings through
 * Robolectric's ShadowSensorManager, or sends it touches, running the main looper after each. It
 * reads the game view's private fields (ballX, targetAngle, cupX, cupY) by reflection to aim those
 * inputs. The outcome is checked in the database entry stored for the mission and in the latest
 * toast.
 */
package ui.surfaceview;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ssg.bang.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import activity.BangMainActivity;
import app.db.MissionCompleteLog;
import app.db.SetMissionDataAdd;
import app.db.YDatabaseManager;
import dialog.GameDialog;
import server.ApiServer;
import support.AppTestCase;
import support.ShadowGameSurface;

/**
 * Every test here runs with ShadowGameSurface in place of SurfaceView's shadow, and AppTestCase
 * restarts the server and the app singletons after each test.
 */
@Config(shadows = ShadowGameSurface.class)
public class GameViewsTest extends AppTestCase {

    /**
     * Mission idx of the running round; play sets it and assertStored reads it.
     */
    private String idx;
    private GameDialog dialog;
    /**
     * Sensor clock in nanoseconds for accelerometer events. tilt adds 20 ms before each send, so
     * starting from zero the first event carries 20,000,000.
     */
    private long timestamp;
    /**
     * The game view, found by play as the first child of game_container once mission_start has
     * been tapped.
     */
    private View game;
    /**
     * Created for each test instance and registered with the sensor manager by play.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Returns the catalogue entry whose idx matches, as that object itself, so a test can change
     * its properties before play. An unknown idx fails with the idx as the message.
     */
    private static JsonObject mission(String idx) {
        for (JsonElement e : server.catalogue().getAsJsonArray("missions")) {
            if (e.getAsJsonObject().get("idx").getAsString().equals(idx)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(idx);
    }

    /** Signs in, leaves only the catalogue's mission idx to hand out, and taps 미션하기 on the main screen. */
    private void play(String idx) {
        this.idx = idx;
        sensors().addSensor(accelerometer);
        sensors().addSensor(magnetic);
        // Joins this device on the server and stores the member's session in the app, so the main
        // activity starts signed in.
        ApiServer.Member member = signIn("게임왕");
        for (JsonElement e : server.catalogue().getAsJsonArray("missions")) {
            String each = e.getAsJsonObject().get("idx").getAsString();
            // Every mission except idx is recorded as completed for the member, which leaves idx
            // as the only one to hand out.
            if (!each.equals(idx)) {
                member.completedMissions.add(each);
            }
        }
        // setup() brings the activity to resumed before the tap.
        Robolectric.buildActivity(BangMainActivity.class).setup().get().findViewById(R.id.missionbtn).performClick();
        // The dialog appears only after the server replies, so the main looper is run until it
        // does.
        waitFor("the mission", () -> ShadowDialog.getLatestDialog() instanceof GameDialog);
        dialog = (GameDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mission_start).performClick();
        // The container holds the game view only after mission_start is tapped.
        game = ((FrameLayout) dialog.findViewById(R.id.game_container)).getChildAt(0);
        // Runs the work posted by starting the round before any reading is sent.
        shadowOf(getMainLooper()).idle();
    }

    /** One accelerometer reading, 20 ms after the last one. */
    private void tilt(float x, float y) {
        timestamp += 20_000_000L;
        // z carries 9.81, standard gravity in m/s², as for a phone lying face up. Only the
        // accelerometer's listeners receive the event.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, 9.81f}).setTimestamp(timestamp).build(), accelerometer);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads a private numeric field declared on the game view's runtime class (getDeclaredField
     * does not search superclasses) and widens it to float. A missing field throws
     * NoSuchFieldException.
     */
    private static float field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(target)).floatValue();
    }

    /** The round ends: the result is stored on the saved mission, the popup closes, the main screen's toast shows. */
    private void assertStored(int result) {
        // Waits up to 30 s of real time for the popup to close, with the looper clock moving along
        // with it.
        waitFor("the end of the round", 30, () -> !dialog.isShowing());
        MissionCompleteLog mission = new MissionCompleteLog();
        mission.missionIdx = idx;
        // The last entry stored for idx holds the round's result in completeTime. The tests expect
        // 2 after a win and 1 after time runs out.
        List<SetMissionDataAdd> stored = YDatabaseManager.getInstance().getSetMissionAddList(mission);
        assertEquals(result, stored.get(stored.size() - 1).completeTime);
        // The trailing space is part of the expected text.
        assertEquals("미션 성공여부 확인 후 자동 적립 됩니다. ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Moves the basket under each falling ball: a hard tilt right parks it at the left edge, and a
     * tilt of -ballX / 4 brings it back under the ball.
     */
    private void catchBalls(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // ballX is read before the tilts, so a later change marks the next ball. Example: with
            // ballX at 200, the second reading is -50.
            float ballX = field(game, "ballX");
            tilt(100, 0);
            tilt(-ballX / 4, 0);
            // The wait ends when ballX differs from the value read before, which is taken as the
            // next ball, or when the popup has closed after the last catch.
            waitFor("the ball to land", 30, () -> {
                try {
                    return field(game, "ballX") != ballX || !dialog.isShowing();
                } catch (Exception e) {
                    // A BooleanSupplier cannot throw checked exceptions, so reflection failures
                    // become assertion errors.
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void ballGameIsWonByTiltingTheBasketUnderTheBalls() throws Exception {
        play("206");
        catchBalls(3);
        assertStored(2);
    }

    @Test
    public void nationGameIsWonTheSameWay() throws Exception {
        play("210");
        catchBalls(3);
        assertStored(2);
    }

    @Test
    public void compassGameIsWonByHoldingTheTargetHeading() throws Exception {
        play("208");
        // targetAngle is stored in degrees.
        double target = Math.toRadians(field(game, "targetAngle"));
        // Lying flat and turned to the target: north lies at -target in the phone's axes.
        tilt(0, 0);
        // Example: a 90° target gives a field of (-30, 0, -20), and 0° gives (0, 30, -20). No
        // timestamp is set on this event.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[] {(float) (-30 * Math.sin(target)), (float) (30 * Math.cos(target)), -20})
                .build(), magnetic);
        shadowOf(getMainLooper()).idle();
        assertStored(2);
    }

    @Test
    public void cupGameIsWonByTappingTheCupToPieces() throws Exception {
        // the broken cup shows for 2 s, past the end of the clock
        mission("209").addProperty("take_time_sec", 3);
        play("209");
        // Ten taps, each at the cup position read fresh from the view.
        for (int i = 0; i < 10; i++) {
            if (i == 5) {
                // a later layout pass of the popup leaves the round going
                dialog.getWindow().getDecorView().requestLayout();
                shadowOf(getMainLooper()).idle();
            }
            long now = SystemClock.uptimeMillis();
            // Only ACTION_DOWN events are sent, with equal down and event times.
            game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                    field(game, "cupX"), field(game, "cupY"), 0));
        }
        assertStored(2);
    }

    @Test
    public void waterGameIsWonByHoldingTheDropOnThePoint() throws Exception {
        play("207");
        tilt(0, 0);
        assertStored(2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waterGameGoesOnWhenItsSurfaceIsCreatedAgain() throws Exception {
        play("207");
        // the app goes to the background and comes back
        SurfaceHolder holder = ((SurfaceView) game).getHolder();
        ((SurfaceHolder.Callback) game).surfaceDestroyed(holder);
        ((SurfaceHolder.Callback) game).surfaceCreated(holder);
        tilt(0, 0);
        assertStored(2);
    }

    @Test
    public void shakeGameIsWonByShakingThePhone() throws Exception {
        play("211");
        for (int i = 0; i < 5; i++) {
            // Readings alternate y between 20 and 0, starting with 20. Each is followed by 550 ms
            // of real sleep, during which the looper is not run.
            tilt(0, i % 2 == 0 ? 20 : 0);
            Thread.sleep(550);
        }
        assertStored(2);
    }

    @Test
    public void roundIsLostWhenTimeRunsOut() throws Exception {
        // Both properties are changed on the catalogue entry before play, so the round starts with
        // them.
        mission("207").addProperty("target_url", "1");
        mission("207").addProperty("take_time_sec", 2);
        play("207");
        // the sensor clock of a phone up for 13 days
        timestamp = 1L << 50;
        // The two readings are stamped at 1L << 50 plus 20 ms and plus 40 ms. The round then runs
        // out its 2 s and stores 1.
        tilt(5, 0);
        tilt(5, 0);
        assertStored(1);
    }
}
