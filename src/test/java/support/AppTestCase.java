package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.JoinResponse;
import application.BangApplication;
import global.AppConfig;
import global.UserSession;
import server.ApiServer;

/**
 * Runs the app under Robolectric against the API server replacement. The server is up before the
 * application starts, and each test starts with a fresh server and fresh app singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[] SINGLETONS = {"api.ApiClient", "app.db.YDatabaseManager", "global.BannerManager",
            "global.Config", "global.ContentViewLog", "global.DeviceInfo", "global.ServerConfig", "global.UserSession",
            "global.sensor.SensorHub"};

    private static final List<ServiceController<?>> services = new ArrayList<>();

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    /**
     * The next test's application starts against a fresh server, with the services of this test
     * destroyed (their workers stopped), its singletons built anew and ButterKnife's click guard open
     * (a tap's re-enable post is dropped with this test's looper).
     */
    @After
    public void restartServer() throws Exception {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        services.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field clickGuard = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.set(null, true);
        server.stop();
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Creates the app's service for the intent; it is destroyed when the test ends. */
    public static <T extends Service> ServiceController<T> createService(Class<T> type, Intent intent) {
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        services.add(service);
        return service;
    }

    /** Joins this device on the server with the app's own join request and returns the member. */
    public static ApiServer.Member joinDevice(String nickname) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("nickname", nickname);
        builder.put("aid", UserSession.getInstance().getAndroidId());
        final boolean[] done = {false};
        ApiClient.getInstance().requestJoin(new ResponseCallback<JoinResponse>() {
            @Override
            public void onSuccess(String statusCode, Object model) {
                done[0] = true;
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                done[0] = true;
            }
        }, builder.build(AppConfig.JOIN_PACKET_TOKEN));
        waitFor("the join reply", () -> done[0]);
        return server.member(UserSession.getInstance().getAndroidId());
    }

    /** A joined member whose session the app holds, as after its sign-up. */
    public static ApiServer.Member signIn(String nickname) {
        ApiServer.Member member = joinDevice(nickname);
        UserSession.getInstance().setToken(member.token);
        UserSession.getInstance().setUid(member.uid);
        UserSession.getInstance().setNickname(member.nickname);
        BangApplication.setJoinChecked();
        return member;
    }

    /** Draws what the activity shows at 480x800 into a PNG (needs GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper, its clock moving with the time really waited, until the condition holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    /** As {@link #waitFor(String, BooleanSupplier)}, failing after the given seconds. */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long start = System.nanoTime();
        long last = start;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() - start < seconds * 1_000_000_000L);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
        }
    }
}
