/*
 * Runs as a sticky foreground Android service that times how long the phone sits idle. It listens
 * for screen, lock and call-state broadcasts, opens a sleep session on the server when the screen
 * goes off, and shows a popup activity with the elapsed time when the user comes back. A polling
 * thread checks stored missions every 40 seconds itself, and every hour and every five minutes
 * posts messages to a Handler that requests config and sends aggregated content view and click
 * counts; mission completions also go through that Handler to ApiClient. A pedometer mode, started
 * by a broadcast, counts steps from SensorHub motion callbacks and turns them into a point value
 * once per measurement window. Shared preferences under the app name carry the sleep key,
 * screen-off time, popup data and idle totals between these paths.
 */
package service;

import activity.IntroActivity;
import activity.IntroPopupActivity;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.ConfigResponse;
import api.model.EmptyResponse;
import api.model.MissionCompleteResponse;
import api.model.SleepStartResponse;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shared.lib.Callback;
import com.shared.lib.RemoteService;
import com.ssg.bang.R;

import app.db.MissionCompleteLog;
import app.db.SetMissionDataAdd;
import app.db.YDatabaseManager;
import app.promo.Mission;

import global.AppConfig;
import global.AppUtils;
import global.Config;
import global.ContentViewLog;
import global.CrashReportHandler;
import global.ItemHandler;
import global.Logger;
import global.SyncBatch;
import global.UserSession;
import global.sensor.GameHelper;
import global.sensor.SensorHub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements GameHelper so that SensorHub can deliver onMotion, onSensorRaw and setDirection to
 * this service; pedometerReceiver registers the service as that listener. Only onMotion does any
 * work.
 */
public class BangService extends Service implements GameHelper {

    /**
     * getStartActivityFlag inserts empty values at this URI and reads the flag back from the path
     * segments of the URI the provider returns.
     */
    private static final Uri GET_ACTIVITY_FLAG_URI = Uri.parse("content://com.ssg.bang.contentprovider.startactivity/getactivityflag");
    /**
     * setStartActivityFlag writes the flag here through ContentResolver.update under the column
     * name "setactivityflag".
     */
    private static final Uri SET_ACTIVITY_FLAG_URI = Uri.parse("content://com.ssg.bang.contentprovider.startactivity/setactivityflag");

    /**
     * Chooses which list in the stored contents log the next statistics message sends.
     * ServiceHandler cycles it through 0, 1, 2, 3.
     */
    int statsIndex;
    private int serviceMode = 1;
    private ServiceThread serviceThread = null;
    private ServiceHandler serviceHandler = null;
    /**
     * Besides holding the listener, a non-null value marks that both receivers and the call
     * listener are registered; onStartCommand and onDestroy both branch on it.
     */
    private PhoneCallListener phoneListener;
    /**
     * Held from the start of startSleep until the sleep-start request reports success or failure,
     * so the CPU stays up while the screen is off.
     */
    private PowerManager.WakeLock wakeLock = null;


    /**
     * One map per statistics type, each keyed by a timestamp and holding a SyncBatch. sendViewLog
     * reloads it from preferences on every call.
     */
    ArrayList<HashMap<Long, SyncBatch>> contentsViewLogList;

    final RemoteCallbackList<Callback> callbacks = new RemoteCallbackList<Callback>();

    /**
     * Becomes true only after the server accepts a sleep start. The locked screen-off branch of
     * screenReceiver checks it so it does not open a second session. startSleep and showTimePopup
     * set it back to false.
     */
    boolean sleeping = false;
    /**
     * Set when a start intent carries boot_on=Y. It switches screenReceiver to a branch that
     * reacts only to screen-on and user-present, and the first USER_PRESENT clears it.
     */
    boolean booted = false;
    /**
     * Assigned in onStartCommand. screenReceiver uses it to tell whether the keyguard is showing
     * when a broadcast arrives.
     */
    KeyguardManager keyguardManager;

    /**
     * Binder for bound clients. Callback registration and messages are accepted and dropped.
     * updateScreenState saves the screen state, and reportView/reportClick log content views and
     * clicks for the statistics that sendViewLog sends.
     */
    private final IBinder binder =
            new RemoteService.CallbackStub()
            {
                @Override
                public boolean registerCallback(Callback callback) {
                    return true;
                }

                @Override
                public boolean unregisterCallback(Callback callback) {
                    return true;
                }

                @Override
                public void sendMessage(String text) {
                }

                @Override
                public void sendCommand(String text) {
                }

                @Override
                public void updateScreenState() {
                    saveScreenState(2);
                }

                @Override
                public void reportView(String idx) {
                    ContentViewLog.getInstance(BangService.this).logView(idx, ContentViewLog.BANNER_ROLLING);
                }

                @Override
                public void reportClick(String idx) {
                    ContentViewLog.getInstance(BangService.this).logClick(idx, ContentViewLog.BANNER_ROLLING);
                }


            };


    /**
     * The value is written asynchronously with apply().
     */
    private void saveScreenState(int state) {
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("__bang_screen_state", state);
            editor.apply();
        }
    }

    /**
     * Estimates steps from accelerometer samples. It takes at most one sample every 300 ms and
     * computes a speed from the change in the sum of the three axes divided by the elapsed
     * milliseconds, times 10000. A speed above 10 counts as one step. Example: the sum moves by
     * 0.3 over 400 ms, so 0.3 / 400 * 10000 = 7.5 and no step is counted; a move of 0.5 gives 12.5
     * and a step is counted.
     */
    @Override
    public void onMotion(final float x, final float y, final float z) {
        // After the points for a window are computed, samples are ignored until pedometerReceiver
        // clears the flag and starts a new window.
        if (pointsSent) {
            return;
        }
        final long current = System.currentTimeMillis();
        final long diff = current - this.lastSensorTime;
        if (diff > 300) {
            this.lastSensorTime = current;
            this.accelX = x;
            this.accelY = y;
            this.accelZ = z;

            // The previous values are zeroed by resetPedometer, so the first sample after a reset
            // is compared against zero rather than against an earlier reading.
            this.speed = Math.abs(this.accelX + this.accelY + this.accelZ - this.prevX - this.prevY - this.prevZ) / diff * 10000;
            Logger.logDebug("pedometer_speed : " + this.speed);
            if (this.speed > 10)
                this.stepCount++;
            this.prevX = this.accelX;
            this.prevY = this.accelY;
            this.prevZ = this.accelZ;

            // 측정 시간이 지나면 포인트를 계산한다.
            if (System.currentTimeMillis() - this.lastResetTime >= minuteInterval * 60 * 1000) {
                Logger.logDebug("pedometer Noti point : " + String.valueOf(stepCount));
                // Points are the step count scaled by the ratio from the broadcast. Example: ratio
                // 1.5 and 200 steps give 300. completeMission later reads this value.
                this.pedometerPoint = ratio * this.stepCount;
                Logger.logDebug("pedometer_point : " + String.valueOf(pedometerPoint));
                ItemHandler.markFirstUnclearedItem(2);
                // 포인트 계산은 한번만 하고 그뒤로는 없다.
                this.pointsSent = true;
                // The SensorHub reset comes after the flag is set, so a sample that arrives during
                // the reset is already ignored.
                SensorHub.getInstance().reset();
            }
        }
    }

    @Override
    public void onSensorRaw(float x, float y, float z, SensorEvent event) {

    }

    @Override
    public void setDirection(float direction) {

    }

    /**
     * Called with the saved screen-off time and the current time. It clears sleeping so the next
     * screen-off can start a new session, then opens IntroPopupActivity only when
     * shouldShowIntroPopup approves. That check may call initSleep, which clears the key and
     * restarts the idle clock.
     */
    private void showTimePopup(long s_time, long e_time) {
        try {
            this.sleeping = false;

            // Elapsed idle time in whole seconds. Example: 125400 ms gives 125.
            int sec = (int) (e_time - s_time) / 1000;
            Logger.logDebug("e_time" + e_time);
            if (shouldShowIntroPopup(sec) ) {

                Intent popIntent = new Intent(this,IntroPopupActivity.class);

                // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP
                // together with CLEAR_TOP reuses an existing popup instance instead of stacking
                // another one.
                popIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                popIntent.putExtra("start_time", s_time);
                Logger.logDebug("openTimePopupView s_time : " + s_time);
                popIntent.putExtra("end_time", e_time);
                Logger.logDebug("openTimePopupView e_time : " + e_time);
                popIntent.putExtra("bang_sec", sec);
                Logger.logDebug("openTimePopupView sec : " + sec);
                popIntent.putExtra("min_sec", Config.getInstance().getMinCashBangTimeSec());
                Logger.logDebug("openTimePopupView Config.I().get_min_cash_bang_time() : " + Config.getInstance().getMinCashBangTimeSec());
                // The key is the one saved from the sleep-start response. It is cleared after the
                // popup starts.
                popIntent.putExtra("key", getSleepKey());

                Logger.logDebug("openTimePopupView getSleepKey() : " + getSleepKey());
                // The decoded JSON that startSleep saved from the server response goes to the
                // popup unchanged.
                popIntent.putExtra("data", getLastPopData());
                Logger.logDebug("openTimePopupView getLastPopData() : " + getLastPopData());
                // Set before the activity starts. While the provider reports "Y", screenReceiver
                // skips every broadcast, so screen events during the popup neither start a sleep
                // session nor open another popup.
                setStartActivityFlag("Y");
                startActivity(popIntent);
                Logger.logDebug("BangService StartActivity flag : " + getStartActivityFlag());
                try {
                    SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

                    if (prefs != null) {
                        // Keeps running totals of sessions and idle seconds, which startSleep
                        // sends as scount and stime. The average is written only once there have
                        // been more than three sessions; before that it is stored as "0.0".
                        // Example: a fourth session bringing the total to 1000 s stores "250.0".
                        long prefCount = prefs.getLong("__bang_service_count", 0);
                        long bcount = prefCount + 1;
                        long preTimesec = prefs.getLong("__bang_service_time", 0);
                        long ftimesec = preTimesec + sec;
                        double bangavg = 0;
                        if (bcount > 3)
                            bangavg = ((ftimesec) / bcount);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("__bang_service_count", bcount);
                        editor.putLong("__bang_service_time", ftimesec);
                        editor.putString("__bang_service_avg", String.valueOf(bangavg));
                        editor.apply();
                    }
                } catch (Exception ex) {

                }
                // Clearing the key means a second screen-on for the same session fails the
                // non-blank key check in shouldShowIntroPopup, so the popup appears only once.
                saveSleepKey("");
            }
        } catch (Exception e) {
            Logger.logDebug("openTimePopupView error : " + e.getMessage());
        }
    }


    /**
     * Runs from handler message 100 and reports one completed mission. Pedometer missions
     * (action-complete type with appPackage "2") are sent as type 1 with rp set to pedometerPoint
     * truncated to an int; all other missions send type 0 and rp 0. On success it credits points,
     * deletes the stored mission and shows a notification if the result decodes. On failure it
     * sets the mission state back to 0 so a later checkMissionComplete pass picks it up again.
     */
    private void completeMission(MissionCompleteLog item) {
        String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();
        final String timestamp = String.valueOf(System.currentTimeMillis());

        String _type = "0";
        String rp = "0";
        if (item.missionType == Mission.MISSON_TYPE_ACTION_COMPLETE
                && "2".equals(item.appPackage)) {
            _type = "1";
            rp = String.valueOf((int) this.pedometerPoint);
            Logger.logDebug("procMissionComplete : rp : " + rp);
        }
        Logger.logDebug("procMissionComplete : ");
        RequestBuilder param = new RequestBuilder();
        param.put("version", UserSession.getInstance().getVersionName());
        param.put("version_code", UserSession.getInstance().getVersionCode());
        param.put("uid", uid);
        param.put("key", item.missionName);
        param.put("mid", item.missionIdx);
        param.put("rp", rp);
        param.put("timestamp", timestamp);
        // Fields added after build are not passed to the builder. The timestamp string is the same
        // object on both sides, so the value given to build and the plain field match.
        RequestParams requestParams = param.build(token);
        requestParams.put("type", _type);
        requestParams.put("app_name", AppConfig.APP_NAME);
        requestParams.put("token", token);
        requestParams.put("timestamp", timestamp);

        // The anonymous callback captures item from the parameter, so every response is tied to
        // the mission that was sent.
        ApiClient.getInstance().requestMissionComplete(new ResponseCallback<MissionCompleteResponse>() {
            @Override
            public void onStart() {
                Logger.logWarning("api_mision complete start ->" + item.missionIdx);
            }

            @Override
            public void onSuccess(String code, Object response) {
                Logger.logDebug("api_mision response ok ->" + item.missionIdx);
                MissionCompleteResponse result = (MissionCompleteResponse) response;
                if (result.isSuccess()) {
                    Logger.logDebug("api_mision complete ok ->" + item.missionIdx);
                    if (item.missionType == Mission.MISSON_TYPE_ACTION_COMPLETE) {
                        Logger.logDebug("item._type ->" + item.missionType);
                        if (item.appPackage.equals("2")) {
                            // 만보기 미션
                            Logger.logDebug("MissionDialog.MISSION_PEDOMETER");
                            // The pedometer branch credits the computed pedometerPoint rather than
                            // item.point, which keeps the earned total equal to the rp value sent.
                            YDatabaseManager.getInstance().saveEarnedTodayPartMissionPoint((int) pedometerPoint);
                            Logger.logDebug("earned");
                            YDatabaseManager.getInstance().deleteSetMission(item.missionIdx);
                            Logger.logDebug("delete");
                            if (result.decodeResult(token)) {
                                Logger.logDebug("decode");
                                // Pedometer results use a fixed body text in place of
                                // result.context.
                                AppUtils.showNotification(getBaseContext(), result.link, result.title,
                                        "방치타임 만보기 미션 결과",
                                        result.ticker, result.summary);


                            }
                        } else {
                            Logger.logDebug("!!!!MissionDialog.MISSION_PEDOMETER");
                            YDatabaseManager.getInstance().saveEarnedTodayPartMissionPoint(item.point);
                            Logger.logDebug("earned");
                            YDatabaseManager.getInstance().deleteSetMission(item.missionIdx);
                            Logger.logDebug("delete");
                            if (result.decodeResult(token)) {
                                Logger.logDebug("decode");
                                AppUtils.showNotification(getBaseContext(), result.link, result.title, result.context,
                                        result.ticker, result.summary);
                            }
                        }
                    } else {
                        YDatabaseManager.getInstance().saveEarnedTodayPartMissionPoint(item.point);
                        YDatabaseManager.getInstance().deleteSetMission(item.missionIdx);
                        if (result.decodeResult(token)) {
                            AppUtils.showNotification(getBaseContext(), result.link, result.title, result.context,
                                    result.ticker, result.summary);
                        }
                    }
                } else {
                    Logger.logDebug("api_mision response error ->" + result.getMessage());

                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Resetting the state to 0 makes the mission eligible again on the next 40-second
                // check.
                YDatabaseManager.getInstance().updateSetMissionValue(item.missionIdx, 0);
                Logger.logDebug("Mission Complete error: "  + code + "message: " + message);
            }
        }, requestParams);
    }


    /**
     * Called on every start command, so the service re-enters the foreground each time it is
     * started. Tapping the notification reopens IntroActivity; FLAG_IMMUTABLE is required for
     * PendingIntents on recent Android versions. Below API 17 a bare Notification object is
     * passed.
     */
    private void showForegroundNotification() {
        final Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        final Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            notification = new Notification();
        } else {
            final Notification.Builder builder = AppUtils.notificationBuilder(getApplicationContext());
            builder.setContentTitle(AppConfig.APP_SERVICE_TITLE)
                    .setContentText(AppConfig.APP_SERVICE_CONTEXT)
                    .setSmallIcon(R.mipmap.noti_icon)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setAutoCancel(true)
                    .setWhen(0);

            notification = builder.build();
        }

        // The same NOTIFICATION_ID is reused each time, so repeated calls update a single
        // notification instead of adding more.
        startForeground(AppConfig.NOTIFICATION_ID, notification);
    }


    /**
     * The key is written both to the database and to preferences, and getSleepKey reads them in
     * that order. commit() writes synchronously, so the preference is stored before this returns.
     */
    private void saveSleepKey(String key) {
        YDatabaseManager.getInstance().savePopKey(key);
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("__bang_sleep_key", key);
            editor.commit();

            Logger.logWarning("Set Sleep key ->" + key);
        }
    }

    /**
     * Opens a sleep session on the server when the screen goes off. It sends the running idle
     * totals and a freshly built key. On success it stores the server's skey, which replaces the
     * local key, sets sleeping and saves the decoded JSON that showTimePopup later hands to the
     * popup. Both callbacks release the wake lock acquired at the top.
     */
    private void startSleep() {
        acquireWakeLock();
        // Stays false until the server confirms, so a second locked screen-off before the response
        // arrives can start another request.
        this.sleeping = false;
        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        String bcount = "";
        String btime = "";
        String bavg = "";
        Logger.logDebug("start procSleepStart");
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            bcount = String.valueOf(prefs.getLong("__bang_service_count", 0));
            btime = String.valueOf(prefs.getLong("__bang_service_time", 0));
            // Defaults are 0 for both counters and "" for the average, which is the state before
            // any popup has been counted.
            bavg = prefs.getString("__bang_service_avg", "");
        }

        RequestBuilder param = new RequestBuilder();
        param.put("version", UserSession.getInstance().getVersionName());
        param.put("version_code", UserSession.getInstance().getVersionCode());
        param.put("uid", uid);
        param.put("key", buildSleepKey());
        param.put("scount", bcount);
        param.put("stime", btime);
        param.put("savg", bavg);
        param.put("tf", "0");
        RequestParams requestParams = param.build(token);

        if (requestParams != null) {
            requestParams.put("app_name", AppConfig.APP_NAME);
            requestParams.put("token", token);
            requestParams.put("timestamp", System.currentTimeMillis());
            ApiClient.getInstance().requestSleepStart(new ResponseCallback<SleepStartResponse>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String code, Object response) {
                    SleepStartResponse result = (SleepStartResponse) response;
                    Logger.logDebug("procSleepStart");
                    if (result.isSuccess()) {
                        Logger.logDebug("procSleepStart success");
                        result.decodeResult(token);
                        saveSleepKey(result.getSkey());
                        sleeping = true;
                        logMessage("procSleepStart sleep key income");
                        // Saved after the key so the popup extras read a key and data from the
                        // same response.
                        saveLastPopData(result.getDecodedJson());
                    }
                    releaseWakeLock();
                }

                @Override
                public void onFailure(String code, String message) {
                    logMessage("sleeping failing");
                    releaseWakeLock();
                }
            }, requestParams);
        }
    }

    private void saveLastPopData(String data) {
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("__bang_last_pop_data", data);
            editor.apply();
        }
    }

    /**
     * Reads the database copy first and falls back to the preference copy only when that is blank.
     * With neither set it returns the preference default "".
     */
    private String getSleepKey() {
        String key = YDatabaseManager.getInstance().getPopKey();
        Logger.logDebug("getSleepKey : " + key);
        if (AppUtils.isBlank(key)) {
            SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                key = prefs.getString("__bang_sleep_key", "");
            }
        }
        return key;
    }

    private String getLastPopData() {
        String data = "";
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            data = prefs.getString("__bang_last_pop_data", "");
        }
        return data;
    }

    private void saveScreenOffTime() {
        final long current = System.currentTimeMillis();
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("__bang_screen_off_time", current);
            editor.apply();
        }
    }

    /**
     * With no stored time it returns the current time, so the elapsed time computed in
     * showIntroPopup is about 0 s and falls below the 60-second threshold.
     */
    private long getScreenOffTime() {
        long current = System.currentTimeMillis();
        SharedPreferences prefs = getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            current = prefs.getLong("__bang_screen_off_time", current);
        }
        return current;
    }

    /**
     * Clears the sleep key and restarts the idle clock at this moment. shouldShowIntroPopup calls
     * it when a session is too short or the window flag is off, so the next idle period is
     * measured from here.
     */
    private void initSleep() {
        saveSleepKey("");
        saveScreenOffTime();
        Logger.logDebug("initSleep");
    }

    private String buildSleepKey() {
        // The MD5 of the current milliseconds concatenated with the uid, so keys differ from call
        // to call for the same user.
        return AppUtils.md5(String.valueOf(System.currentTimeMillis()) + UserSession.getInstance().getUid());
    }

    /**
     * Applies four checks in order: at least 60 s idle, the window flag from the database, the
     * config flag, and a non-blank sleep key. Failing either of the first two also resets the
     * sleep state through initSleep. Failing either of the last two leaves the state intact, so a
     * later return can still show the popup. Example: 45 s idle calls initSleep and returns false;
     * 90 s with every flag on and a key present returns true.
     */
    private boolean shouldShowIntroPopup(int sec) {

        String token = UserSession.getInstance().getToken();

        Logger.logDebug("isShowIntroPopup ininin");

        // 최소 60초 이상 방치되었을 때만 팝업을 띄운다.
        if (sec >= 60) {
            Logger.logDebug("if(bang_sec >= LEAST_POPUP_SECOND ) ininin");

            if (YDatabaseManager.getInstance().isWindowOn()) {
                Logger.logDebug("YDB.I().getIsSaveWindowOn() ininin");

                if (Config.getInstance().isShowIntroPopup()) {
                    Logger.logDebug("Config.I().get_show_intro_popup() ininin");

                    if (!AppUtils.isBlank(getSleepKey())) {
                        Logger.logDebug("!CommonUtils.isEmpty(getSleepKey()) ininin");
                        return true;
                    } else
                        Logger.logDebug("!CommonUtils.isEmpty(getSleepKey()) fail");

                } else
                    Logger.logDebug("Config.I().get_show_intro_popup() fail");

            } else {
                Logger.logDebug("YDB.I().getIsSaveWindowOn() fail");
                initSleep();
            }
        } else {
            Logger.logDebug("if(bang_sec >= LEAST_POPUP_SECOND ) fail");
            initSleep();
        }
        return false;
    }

    /**
     * Aggregates one type of stored view log and sends it. It reloads the log, takes the map for
     * the given type and selects the batches whose minute timestamp is at or before the cutoff. It
     * counts each id, name, url and path across those batches, removes them from storage and posts
     * four JSON arrays of single-key objects. With isOld true the cutoff is the current minute;
     * with false it is two minutes earlier, which leaves the most recent batches for a later pass.
     * ServiceHandler always passes true.
     */
    private void sendViewLog(boolean isOld, int type) {

        try {
            // loadContentsLog throws when nothing is stored. The exception is swallowed and the
            // field keeps what the previous successful load returned, so it is null only until the
            // first successful load.
            contentsViewLogList = loadContentsLog(this);
        } catch (Exception ignored) {
        }
        if (null == contentsViewLogList) {
            return;
        }
        // The type indexes the outer list. Example: a stored list of two maps with type 3 returns
        // without sending.
        if (contentsViewLogList.size() <= type) {
            Logger.logDebug("contentsViewLogListinService.size() = 0 return");
            return;
        }


        HashMap<Long, SyncBatch> viewLog = contentsViewLogList.get(type);
        HashMap<String, Integer> pvCountList = new HashMap<String, Integer>();
        HashMap<String, Integer> pvvCountList = new HashMap<String, Integer>();
        HashMap<String, Integer> imageCountList = new HashMap<String, Integer>();
        HashMap<String, Integer> clickCountList = new HashMap<String, Integer>();

        // Both values are whole minutes since the epoch, the same unit compared against
        // SyncBatch.timestamp below.
        long preTimestamp = (System.currentTimeMillis() - 1000 * 60 * 2) / (1000 * 60);
        long currentTimestamp = System.currentTimeMillis() / (1000 * 60);

        if (!isOld) {
            currentTimestamp = preTimestamp;
        }

        ArrayList<Long> doneList = new ArrayList<Long>();

        int cntCheckedLog = 0;
        // check log
        for (Long timestamp : viewLog.keySet()) {

            SyncBatch befVLog = viewLog.get(timestamp);

            // Example: batches at minutes 100 and 101 with a cutoff of 101 are both counted. If
            // they list ids a, a, b, pvCountList becomes {a=2, b=1}.
            if (befVLog.timestamp <= currentTimestamp) {
                cntCheckedLog++;
                // pv
                int cntPv = befVLog.ids.size();
                if (cntPv > 0) {
                    for (int i = 0; i < cntPv; i++) {
                        String id = befVLog.ids.get(i);
                        if (pvCountList.containsKey(id)) {
                            int count = pvCountList.get(id);
                            pvCountList.put(id, new Integer(count + 1));
                        } else {
                            pvCountList.put(id, new Integer(1));
                        }
                    }
                }
                // pvv
                int cntPvv = befVLog.names.size();
                if (cntPvv > 0) {
                    for (int i = 0; i < cntPvv; i++) {
                        String name = befVLog.names.get(i);
                        if (pvvCountList.containsKey(name)) {
                            int count = pvvCountList.get(name);
                            pvvCountList.put(name, new Integer(count + 1));
                        } else {
                            pvvCountList.put(name, new Integer(1));
                        }
                    }
                }
                // image
                int cntImg = befVLog.urls.size();
                if (cntImg > 0) {
                    for (int i = 0; i < cntImg; i++) {
                        String url = befVLog.urls.get(i);
                        if (imageCountList.containsKey(url)) {
                            int count = imageCountList.get(url);
                            imageCountList.put(url, new Integer(count + 1));
                        } else {
                            imageCountList.put(url, new Integer(1));
                        }
                    }
                }
                // click
                int cntClick = befVLog.paths.size();
                if (cntClick > 0) {
                    for (int i = 0; i < cntClick; i++) {
                        String path = befVLog.paths.get(i);
                        if (clickCountList.containsKey(path)) {
                            int count = clickCountList.get(path);
                            clickCountList.put(path, new Integer(count + 1));
                        } else {
                            clickCountList.put(path, new Integer(1));
                        }
                    }
                }
                befVLog.done = true;
                doneList.add(timestamp);
            }
        }

        // send log
        if (doneList.size() > 0) {
            // delete
            if (doneList.size() > 0) {
                int cntDoneLog = doneList.size();
                for (int i = 0; i < cntDoneLog; i++) {
                    Long timestamp = doneList.get(i);
                    contentsViewLogList.get(type).remove(timestamp);
                }
                // The selected batches are deleted and committed before the request is made, so a
                // failed request only logs the error and those counts are not sent again.
                saveContentsLog(this, contentsViewLogList);
                try {
                    // The reloaded list is discarded; the in-memory list already reflects the
                    // removals.
                    loadContentsLog(this);
                } catch (Exception ignored) {
                }
            }

            // make json array
            JSONArray jArrayAdPv = new JSONArray();
            JSONArray jArrayAdPvv = new JSONArray();
            JSONArray jArrayAdUv = new JSONArray();
            JSONArray jArrayAdClick = new JSONArray();

            // Each entry becomes its own object, e.g. [{"a":2},{"b":1}]. The order follows HashMap
            // iteration and is not defined.
            Iterator<Map.Entry<String, Integer>> entries = pvCountList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Integer> entry = entries.next();
                JSONObject jsonObjectAdPv = new JSONObject();
                try {
                    jsonObjectAdPv.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
                jArrayAdPv.put(jsonObjectAdPv);
            }

            entries = pvvCountList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Integer> entry = entries.next();
                JSONObject jsonObjectAdPvv = new JSONObject();
                try {
                    jsonObjectAdPvv.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
                jArrayAdPvv.put(jsonObjectAdPvv);
            }

            entries = imageCountList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Integer> entry = entries.next();
                JSONObject jsonObjectAdUv = new JSONObject();
                try {
                    jsonObjectAdUv.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
                jArrayAdUv.put(jsonObjectAdUv);
            }

            entries = clickCountList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Integer> entry = entries.next();
                JSONObject jsonObjectAdClick = new JSONObject();
                try {
                    jsonObjectAdClick.put(entry.getKey(), entry.getValue());
                } catch (Exception ignored) {
                }
                jArrayAdClick.put(jsonObjectAdClick);
            }

            final String timestamp = String.valueOf(System.currentTimeMillis());
            final String token = UserSession.getInstance().getToken();
            final String uid = UserSession.getInstance().getUid();
            RequestParams params = new RequestParams();
            params.put("app_name", AppConfig.APP_NAME);
            params.put("token", token);
            params.put("uid", uid);
            // The type is sent as an int so the server can tell which of the four lists the counts
            // came from.
            params.put("type", type);
            Logger.logDebug("send log send log send log send log : " + type);
            params.put("ad_pv", jArrayAdPv.toString());
            params.put("ad_pvv", jArrayAdPvv.toString());
            params.put("ad_uv", jArrayAdUv.toString());
            params.put("ad_click", jArrayAdClick.toString());

            Logger.logDebug("SendView param....-> type : " + type);
            ApiClient.getInstance().requestContentsViewStats(new ResponseCallback<EmptyResponse>() {
                @Override
                public void onStart() {


                }

                @Override
                public void onSuccess(String code, Object response) {


                }

                @Override
                public void onFailure(String code, String message) {


                    Log.e("API", code + " " + message);
                }
            }, params);
        }

    }

    /**
     * Runs from handler message 200, which the polling thread posts about once an hour. Only app
     * name, version and uid are sent, and both outcomes are logged.
     */
    private void updateConfig() {
        RequestParams params = new RequestParams();
        params.put("app_name", AppConfig.APP_NAME);
        params.put("version", UserSession.getInstance().getVersionName());
        params.put("version_code", UserSession.getInstance().getVersionCode());
        params.put("uid", UserSession.getInstance().getUid());

        ApiClient.getInstance().requestConfig(new ResponseCallback<ConfigResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String code, Object response) {
                ConfigResponse result = (ConfigResponse) response;
                if (result.isSuccess()) {

                }
                Logger.logWarning("Update Config ok");
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.logWarning("Update Config error");
            }
        }, params);
    }

    /**
     * Runs directly on the polling thread every 40 seconds. It walks the stored missions in
     * reversed order and skips any whose state is not 0. For a timed, install or uninstall mission
     * whose condition holds, it sets state 1, posts message 100 and stops the pass. Pedometer
     * missions do not stop the pass, but isChecked limits them to one post per pass.
     */
    private void checkMissionComplete() {
        try {
            List<MissionCompleteLog> list = YDatabaseManager.getInstance().getSetMissionList();
            Logger.logDebug("procCheckMissionComplete : list.size : " + list.size());
            if (list.size() > 0) {

                boolean isChecked = false;
                Collections.reverse(list);
                for (MissionCompleteLog item : list) {
                    Logger.logDebug("procCheckMissionComplete SetMissionData : " + item.missionType);
                    // State 1 is written before a completion is posted and is cleared only by a
                    // failed request, so a mission in flight is not posted twice.
                    if (item.state != 0) {
                        Logger.logDebug("procCheckMissionComplete _state : " + item.state);
                        continue;
                    }
                    // 유형 3~6: 등록 후 일정 시간이 지나면 완료
                    if (item.missionType == Mission.MISSON_TYPE_WEB_SEARCH
                            || item.missionType == Mission.MISSON_TYPE_APP_EXECUTE
                            || item.missionType == Mission.MISSON_TYPE_FRIEND_INVITE
                            || item.missionType == Mission.MISSON_TYPE_NOTHING) {

                        // Compares elapsed seconds since regTime with missionGroup, which this
                        // check uses as the required delay. Example: regTime 1000, now 1500 and
                        // missionGroup 300 give 500 > 300, so the mission completes.
                        if (((int) (System.currentTimeMillis() / 1000) - item.regTime) > item.missionGroup) {
                            YDatabaseManager.getInstance().updateSetMissionValue(item.missionIdx, 1);

                            // Handler.sendMessage may be called from any thread. completeMission
                            // then runs on the handler's thread, not on this polling thread.
                            Message msg = serviceHandler.obtainMessage();
                            msg.what = 100;
                            msg.obj = item;
                            serviceHandler.sendMessage(msg);
                            break;
                        }
                    }
                    // 설치 미션
                    else if (item.missionType == Mission.MISSON_TYPE_APP_INSTALL) {
                        // An install mission completes as soon as the package is present; the
                        // uninstall branch below checks the opposite condition.
                        if (AppUtils.isPackageInstalled(getApplicationContext(), item.appPackage)) {
                            YDatabaseManager.getInstance().updateSetMissionValue(item.missionIdx, 1);

                            Message msg = serviceHandler.obtainMessage();
                            msg.what = 100;
                            msg.obj = item;
                            serviceHandler.sendMessage(msg);
                            break;
                        }
                    // 삭제 미션
                    } else if (item.missionType == Mission.MISSON_TYPE_APP_UNINSTALL) {
                        if (!AppUtils.isPackageInstalled(getApplicationContext(), item.appPackage)) {
                            YDatabaseManager.getInstance().updateSetMissionValue(item.missionIdx, 1);

                            Message msg = serviceHandler.obtainMessage();
                            msg.what = 100;
                            msg.obj = item;
                            serviceHandler.sendMessage(msg);
                            break;
                        }
                    // 만보기 미션
                    } else if (item.missionType == Mission.MISSON_TYPE_ACTION_COMPLETE) {
                        if (!isChecked) {
                            Logger.logDebug("item._completetime : " + item.completeTime);

                            // Only the last entry of the add list is examined, since it is first
                            // after the reversal. Any nonzero completeTime marks that entry's
                            // missionIdx as state 1, but only completeTime 2 posts a completion
                            // for the parent item.
                            List<SetMissionDataAdd> list2 = YDatabaseManager.getInstance().getSetMissionAddList(item);
                            Collections.reverse(list2);
                            // 뒤집은 목록의 첫 항목만 확인한다.
                            Iterator<SetMissionDataAdd> addIterator = list2.iterator();
                            if (addIterator.hasNext()) {
                                SetMissionDataAdd add = addIterator.next();

                                if (add.completeTime != 0) {
                                    YDatabaseManager.getInstance().updateSetMissionValue(add.missionIdx, 1);
                                    if (add.completeTime == 2) {
                                        Logger.logDebug("add._completetime : " + add.completeTime);
                                        Message msg = serviceHandler.obtainMessage();
                                        msg.what = 100;
                                        msg.obj = item;
                                        serviceHandler.sendMessage(msg);
                                        isChecked = true;
                                    }
                                }
                            }
                        } else {
                            Logger.logDebug("bangservice : isChecked true --> delete go");
                        }

                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebug("procCheckMissionComplete error : " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Releases any lock still held before taking a new one, so repeated screen-offs hold at most
     * one lock. A partial wake lock keeps the CPU running while the screen is off.
     */
    private void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        PowerManager pman = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BangServiceLock");
        wakeLock.acquire();
        Logger.logWarning("CPU acquire ok");
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        Logger.logWarning("CPU release ok");
    }

    /**
     * Reads the JSON log from multi-process preferences and restores the generic list type through
     * a Gson TypeToken; Gson converts the JSON object keys back into Long. It throws a plain
     * Exception when the key is missing or empty, and callers catch it.
     */
    public ArrayList<HashMap<Long, SyncBatch>> loadContentsLog(Context context) throws Exception {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(AppConfig.APP_NAME,
                Context.MODE_MULTI_PROCESS);

        Gson gson = new Gson();
        final Type type = new TypeToken<ArrayList<HashMap<Long, SyncBatch>>>() {
        }.getType();
        String viewLog = "";

        viewLog = pref.getString(contentsLogKey, "");
        if (!viewLog.equals("")) {
            return gson.fromJson(viewLog, type);
        }
        throw new Exception();
    }

    /**
     * The idle span runs from the saved screen-off time to now. screenReceiver calls this on
     * screen-on, user-present and the end of a call.
     */
    public void showIntroPopup() {
        long sTime = getScreenOffTime();
        long eTime = System.currentTimeMillis();
        Logger.logDebug("-----> popup time :"+ String.valueOf(System.currentTimeMillis()-sTime));
        showTimePopup(sTime, eTime);
    }

    /**
     * commit writes synchronously, so the removals are on disk before sendViewLog makes its
     * request.
     */
    public void saveContentsLog(Context context, ArrayList<HashMap<Long, SyncBatch>> list) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(AppConfig.APP_NAME,
                Context.MODE_MULTI_PROCESS);

        if (sp != null) {
            SharedPreferences.Editor edt = sp.edit();
            Gson gson = new Gson();
            edt.putString(contentsLogKey, gson.toJson(list));
            edt.commit();
        }
    }

    public void logMessage(String message) {

    }

    /**
     * The provider returns a URI whose first path segment is a type and whose second is the flag;
     * at least two segments must be present. screenReceiver calls this on every broadcast before
     * deciding anything.
     */
    public String getStartActivityFlag() {
        Uri uri = null;
        ContentResolver cr = getContentResolver();

        uri = cr.insert(GET_ACTIVITY_FLAG_URI, new ContentValues());

        List<String> segs = uri.getPathSegments();
        String type = segs.get(0);
        String flag = segs.get(1);
        Logger.logDebug("BangService serviceType : " + type);
        Logger.logDebug("BangService flag : " + flag);
        return flag;
    }

    public void setStartActivityFlag(String flag) {
        ContentResolver cr = getContentResolver();
        Logger.logDebug("BangService setStartActivityFlag : " + flag);
        ContentValues cv = new ContentValues();
        cv.put("setactivityflag", flag);

        cr.update(SET_ACTIVITY_FLAG_URI, cv, null, null);
    }

    /**
     * Turns screen broadcasts into sleep sessions and popups, and ignores everything while the
     * provider flag is "Y". In normal mode with the keyguard up, screen-off saves the time and
     * starts a session unless one is active. Unlocked, the user-action broadcast shows the popup,
     * screen-on and user-present show it only when no call has been ringing, and screen-off starts
     * a session without the sleeping check. Example: a locked phone turns off, then the user
     * unlocks, and USER_PRESENT arrives with the keyguard gone, so the popup shows the time since
     * the screen went off.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logDebug("onReceive : Singleton.I().getStartActivityFlag(BangService.this) : " + getStartActivityFlag());
            if (!"Y".equals(getStartActivityFlag())) {

                String action = intent.getAction();
                boolean isLock = keyguardManager.inKeyguardRestrictedInputMode();

                logMessage("BroadCast income : " + action.toString());
                Logger.logDebug("isBooted : " + booted);
                Logger.logDebug("isLock : " + isLock);
                Logger.logDebug("stateScreenOnByCall : " + callState);

                // Booted mode reacts only to screen-on and user-present, so a screen-off starts no
                // session until a USER_PRESENT has cleared the flag.
                if (booted == false) {
                    if (isLock) {
                        //잠금화면일 때
                        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            Logger.logDebug("************> LoCK ACTION_SCREEN_OFF");
                            Logger.logDebug("isSleeping : " + sleeping);
                            if (!sleeping) {
                                saveScreenOffTime();
                                startSleep();
                            }
                        }
                    } else {
                        //잠금화면 아닐 때
                        if (action.equals(getString(R.string.BROADCAST_INTENT_USERACTION))) {
                            showIntroPopup();

                        } else {
                            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                                Logger.logDebug("ACTION_USER_PRESENT ininin");
                                // callState is 0 after a ringing call, so a screen-on caused by an
                                // incoming call does not show the popup. The end of the call later
                                // arrives as the user-action broadcast.
                                if (callState == 1) {
                                    showIntroPopup();
                                } else {
                                    Logger.logDebug("User Screen ON BY CALL");
                                }
                            } else {
                                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                                    Logger.logDebug("************> ACTION_SCREEN_ON");
                                    if (callState == 1) {
                                        showIntroPopup();
                                    } else {
                                        Logger.logDebug("User Screen ON BY CALL");
                                    }
                                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                                    Logger.logDebug("************> ACTION_SCREEN_OFF");
                                    saveScreenOffTime();
                                    startSleep();
                                }


                            }
                        }
                    }
                } else {
                    if (action.equals(Intent.ACTION_USER_PRESENT)) {
                        Logger.logDebug("Booted ACTION_USER_PRESENT ininin");
                        if (callState == 1) {
                            showIntroPopup();
                        } else {
                            Logger.logDebug("Booted ON BY CALL");
                        }
                        booted = false;
                    } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        Logger.logDebug("************> Booted ON ACTION_SCREEN_ON");
                        if (callState == 1) {
                            showIntroPopup();
                        } else {
                            Logger.logDebug("Booted ON User Screen ON BY CALL");
                        }
                    }
                }

            }
        }
    };



    /**
     * Starts a pedometer measurement. It registers this service with SensorHub, reads the window
     * length in minutes (default 10) and the point ratio (default "1"), then restarts the
     * counters. A ratio string that is not a number makes Float.valueOf throw
     * NumberFormatException out of onReceive.
     */
    BroadcastReceiver pedometerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SensorHub.getInstance().register(BangService.this, BangService.this);
            BangService.this.minuteInterval = intent.getIntExtra("minute", 10);
            String param = intent.getStringExtra("ratio");
            if (param == null || "".equals(param)) {
                param = "1";
            }
            ratio = Float.valueOf(param);
            resetPedometer();
            Toast.makeText(BangService.this, "만보기가 실행 되었습니다.", Toast.LENGTH_SHORT).show();
        }

        // Restarts the window at the current time and clears the counters and previous readings.
        // lastSensorTime and the last pedometerPoint are left as they are.
        private void resetPedometer() {
            lastResetTime = System.currentTimeMillis();
            stepCount = 0;
            prevX = 0;
            prevY = 0;
            prevZ = 0;
            accelX = 0;
            accelY = 0;
            accelZ = 0;
            pointsSent = false;
        }
    };

    /**
     * Set by pedometerReceiver and read by onMotion to decide when the window has ended.
     */
    private int minuteInterval;
    private float ratio;
    private float prevX, prevY, prevZ;
    private float accelX, accelY, accelZ;
    /**
     * Preference key under which loadContentsLog and saveContentsLog keep the whole contents log
     * as one JSON string.
     */
    final private String contentsLogKey = "ContensViewLogList";
    private int stepCount = 0;
    /**
     * Holds the last computed value until the next window ends; completeMission reads it for
     * pedometer missions.
     */
    private float pedometerPoint = 0;
    private long lastResetTime = 0;
    private boolean pointsSent = false;
    private long lastSensorTime = 0;
    private float speed = 0;

    /**
     * Starts at 1, so screen-on events before any call show the popup.
     */
    private int callState = 1;    // ( 1 : Call Finished, 0 : Call Started)

    /**
     * Tracks incoming calls. RINGING sets callState to 0. The next IDLE sets it back to 1 and
     * sends the user-action broadcast, so screenReceiver shows the popup once the call is over.
     * OFFHOOK is not handled, so an outgoing call leaves callState unchanged.
     */
    private class PhoneCallListener extends PhoneStateListener{

        private Context context;

        public PhoneCallListener(Context context){
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber){

            switch(state){
                case TelephonyManager.CALL_STATE_IDLE:

                    Logger.logDebug("PHONECHECK : CALL_STATE_IDLE");
                    // The check means repeated IDLE reports after a call send the broadcast only
                    // once.
                    if(callState != 1){
                        callState = 1;
                        Intent intent = new Intent(getString(R.string.BROADCAST_INTENT_USERACTION));
                        sendBroadcast(intent);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logDebug("PHONECHECK : CALL_STATE_RINGING");
                    callState = 0;
                    break;
            }
        }
    }

    /**
     * Installs the crash handler only. All other setup happens in onStartCommand, guarded so that
     * repeated starts do not register twice.
     */
    @Override
    public void onCreate() {

        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
    }

    /**
     * dispose sets the polling thread's state to 2; the thread exits at its next awaitReady check,
     * up to about two seconds later. Receivers and the call listener are removed only when
     * phoneListener shows they were registered.
     */
    @Override
    public void onDestroy() {
        if (serviceThread != null) {
            serviceThread.dispose();
        }
        if (phoneListener != null) {
            unregisterReceiver(screenReceiver);
            unregisterReceiver(pedometerReceiver);
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Each start replaces serviceHandler. The polling thread reads the field on every post, so it
     * always uses the newest handler. The thread is created once, and booted is set only when the
     * intent carries boot_on=Y; START_STICKY restarts arrive with a null intent, which leaves
     * booted unchanged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(getString(R.string.BROADCAST_INTENT_USERACTION));
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        IntentFilter pedoFiletr = new IntentFilter();
        pedoFiletr.addAction(getString(R.string.BROADCAST_PEDOMETER));

        // Receivers and the call listener are registered on the first start command only.
        if (phoneListener == null) {
            registerAppReceiver(screenReceiver, filter);
            registerAppReceiver(pedometerReceiver, pedoFiletr);

            TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = new PhoneCallListener(getApplicationContext());
            telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (serviceHandler != null) {
            serviceHandler = null;
        }
        // The handler is created on the main thread, where onStartCommand runs, so its messages
        // are handled on the main looper.
        serviceHandler = new ServiceHandler();
        Logger.logDebug("mServiceThread : " + serviceThread);

        if (serviceThread == null) {
            Logger.logDebug("mServiceThread null in");
            serviceThread = new ServiceThread("BangServiceThread");
            serviceThread.start();
        }

        // Assigned after the receivers are registered. Broadcasts are delivered on the same main
        // thread, so none can reach screenReceiver before this assignment completes.
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        showForegroundNotification();
        Logger.logDebug("service intent : " + intent);
        if (intent != null) {
            String bootup = intent.getStringExtra("boot_on");
            if (bootup != null && bootup.equals("Y"))
                booted = true;
        }
        return START_STICKY;
    }


    /**
     * From API 33 the registration takes an export flag; RECEIVER_NOT_EXPORTED limits delivery to
     * broadcasts from this app and the system, which covers the app's own user-action and
     * pedometer broadcasts.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    /**
     * Dispatches three message codes: 100 reports the MissionCompleteLog in obj, 200 requests
     * config, and 300 sends one type of content statistics.
     */
    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 미션 완료 보고
                case 100:
                    MissionCompleteLog item = (MissionCompleteLog) msg.obj;
                    completeMission(item);
                    break;
                // 설정 갱신
                case 200:
                    updateConfig();
                    break;
                // 콘텐츠 통계 전송 (4가지 유형을 번갈아 보낸다)
                case 300:
                    Logger.logDebug("sendStatisticsType sendStatisticsType sendStatisticsType : "+statsIndex);
                    sendViewLog(true, statsIndex);
                    // Rotates 0, 1, 2, 3, 0, so with a message every five minutes each type is
                    // sent about every 20 minutes.
                    statsIndex = (statsIndex+1)%4;

                    break;


            }
        }
    }


    /**
     * Polling loop on its own thread. State 0 runs, 1 makes awaitReady block, and 2 ends the loop.
     */
    private class ServiceThread implements Runnable {
        private Thread thread = null;
        private int state = 0;    // (0 : Started, 1 : pause, 2 : dispose)

        // Constructor
        public ServiceThread(String name) {
            thread = new Thread(this, name);
        }

        /**
         * Synchronized with dispose, so the notifyAll there wakes a waiting thread. It returns
         * false once the state is 2, which ends run.
         */
        private synchronized boolean awaitReady() {
            boolean ret = true;

            while (state == 1) {
                try {
                    this.wait();
                } catch (Exception ignored) {
                }
            }
            if (state == 2) {
                ret = false;
            }
            return ret;
        }

        public void start() {
            thread.start();
        }

        public synchronized void dispose() {
            state = 2;
            notifyAll();
        }

        @Override
        public void run() {
            // Starting at 0 makes all three intervals count as elapsed, so the first iteration
            // checks missions, requests config and sends statistics right away.
            long missionStamp = 0;
            long configStamp = 0;
            long statsStamp = 0;
            while (true) {

                try {
                    // 미션 확인: 40초마다
                    if (System.currentTimeMillis() - missionStamp > 40000) {
                        Logger.logDebug("MISSON_CHECK_TIME");
                        missionStamp = System.currentTimeMillis();
                        checkMissionComplete();
                    }

                    // 설정 갱신: 1시간마다
                    if (System.currentTimeMillis() - configStamp > 3600000) {
                        Logger.logDebug("CONFIG_UPDATE_TIME");
                        configStamp = System.currentTimeMillis();
                        // Only posts the request; updateConfig runs on the handler's thread.
                        serviceHandler.sendEmptyMessage(200);
                    }

                    // 통계 전송: 5분마다
                    if (System.currentTimeMillis() - statsStamp > 300000) {
                        Logger.logDebug("CONTENTS_STST_UPDATE_TIME");
                        statsStamp = System.currentTimeMillis();
                        serviceHandler.sendEmptyMessage(300);
                    }

                    // An interrupt is caught and the loop goes on; the loop ends only through
                    // dispose.
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                } catch (Exception ignored) {
                }
                if (!awaitReady()) {
                    break;
                }
            }
        }
    }
}
