/*
 * Sets up app-wide singletons and third-party SDKs at startup, keeps static handles to itself and
 * to the current Activity, and stores one-time flags (install reported, joined, review shown) plus
 * an inviter nickname in a private SharedPreferences file named by AppConfig.APP_NAME. Every
 * static preference helper reaches the file through getInstance, so they work only after onCreate
 * has assigned the instance. On a launch where the install flag is still unset, onCreate sends a
 * device report, and only a successful reply sets that flag.
 */
package application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import butterknife.ButterKnife;

import app.db.YDatabaseManager;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.EmptyResponse;

import com.loopj.android.http.RequestParams;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.nextapps.naswall.NASWall;

import global.AppConfig;
import global.AppUtils;
import global.BannerManager;
import global.Config;
import global.ContentViewLog;
import global.DeviceInfo;
import global.Logger;
import global.ServerConfig;
import global.UserSession;

import java.io.File;
import java.util.HashMap;
import com.raizlabs.android.dbflow.config.FlowManager;

public class BangApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate and read by getInstance, which throws while it is still null; volatile
     * so the assignment is visible to other threads.
     */
    private static volatile BangApplication instance = null;

    /**
     * Written only by setCurrentActivity and handed to the Kakao SDK as the top activity; volatile
     * so a value set on one thread is seen on others.
     */
    private static volatile Activity currentActivity = null;

    /**
     * Starts true in every new process, so it limits the report to one attempt per application
     * object, while a failed report is tried again on the next launch.
     */
    private boolean needsInstallCheck = true;

    public static Activity getCurrentActivity(){

        // Logs the activity's simple class name, or an empty string when none is set, and returns
        // the field, which may be null.
        Logger.logVerbose("++ currentActivity : " +
                (currentActivity != null ? currentActivity.getClass().getSimpleName() : ""));

        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        BangApplication.currentActivity = currentActivity;
    }

    /**
     * 초대한 사람의 닉네임 저장
     * @param inviteNickname 초대한 사람 닉네임
     */
    public static void saveInviteNickname(String inviteNickname){
        SharedPreferences pref = BangApplication.getInstance()
                .getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("BANG_INSTALL_INVITE_NICKNAME", inviteNickname);
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate getInviteNickname already sees it.
            editor.apply();
        }
    }

    public static BangApplication getInstance(){
        // Fails fast when called before onCreate has reached its assignment, including through any
        // of the static preference helpers.
        if( instance == null )
            throw new IllegalStateException("this application does not inherit BangApplication");
        return instance;
    }

    public enum AppTracker {
        APP_TRACKER,
    }

    /**
     * Lazy cache holding one Tracker per AppTracker key, read and filled only inside the
     * synchronized getTracker.
     */
    HashMap<AppTracker,Tracker> trackers = new HashMap<>();

    /// 설치여부 확인 / 루팅여부 체크, 에뮬레이터 체크

    /**
     * 루팅여부 관련
     */
    public static boolean binaryExistsInSystemPaths(final String binaryName) {
        // Eight directories are probed; the first path where a file with the given name exists
        // returns true, and no permission or execution check is made.
        final String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for (final String path : paths) {
            final File f = new File(path + binaryName);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 설치여부 확인 , Preference 관련
     */

    public static boolean isInstallChecked(){

        SharedPreferences pref = BangApplication
                .getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            // Returns true while the install still has to be reported: a missing key (default "")
            // or any stored value other than "YES" gives true, and only "YES" gives false.
            String installChecked = pref.getString("BANG_INSTALL_CHECK_PREFER", "");
            if (!AppUtils.isBlank(installChecked) && installChecked.equals("YES")) {
                return false;
            } else {
                return true;
            }
        }
        else{
            return true;
        }
    }

    public static boolean setInstallChecked(){

        SharedPreferences pref = BangApplication.getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("BANG_INSTALL_CHECK_PREFER", "YES");
            // commit writes synchronously, so the flag is on disk before the success callback
            // returns.
            editor.commit();

            return true;
        }

        // Returns true whether or not the preferences were obtained, so callers cannot detect a
        // failed write from the result.
        return true;
    }

    public static boolean isJoinChecked(){

        SharedPreferences pref = BangApplication
                .getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            String installChecked = pref.getString("BANG_JOIN_CHECK_PREFER", "");
            // Opposite sense to the install and review checks: true only after setJoinChecked has
            // stored "YES".
            if (!AppUtils.isBlank(installChecked) && installChecked.equals("YES")) {
                return true;
            }
        }

        return false;
    }

    public static boolean setJoinChecked(){

        SharedPreferences pref = BangApplication.getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("BANG_JOIN_CHECK_PREFER", "YES");
            editor.commit();
        }

        return true;
    }

    public static boolean isReviewChecked(){

        SharedPreferences pref = BangApplication
                .getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            String reviewChecked = pref.getString("BANG_REVIEW_CHECK_PREFER", "");
            // Same sense as isInstallChecked: true means the review flag is not yet set, and it
            // turns false once setReviewChecked stores "YES".
            if (!AppUtils.isBlank(reviewChecked) && reviewChecked.equals("YES")) {
                return false;
            } else {
                return true;
            }
        }
        else{
            return true;
        }
    }

    public static boolean setReviewChecked(){

        SharedPreferences pref = BangApplication.getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("BANG_REVIEW_CHECK_PREFER", "YES");
            editor.commit();

            return true;
        }

        return true;
    }

    public static String getInviteNickname(){

        SharedPreferences pref = BangApplication.getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        if( pref != null ) {
            // Empty string when no nickname has been saved.
            return pref.getString("BANG_INSTALL_INVITE_NICKNAME", "");
        } else {
            return "";
        }
    }

    /**
     * 에뮬레이터 체크 관련
     */
    public static boolean isEmulator(){
        String osVersion = System.getProperty("os.version");
        // True when the os.version property contains "x86" or "bst"; a null property gives false.
        if ( (osVersion != null && osVersion.contains("x86"))
                || (osVersion != null && osVersion.contains("bst")) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 루팅체크 (접근권한 있는 위치 검사)
     */
    public static boolean isRooted(){
        // Rooted here means a file named "su" exists in one of the probed directories.
        return binaryExistsInSystemPaths("su");
    }

    /**
     * Preference 값 전체 삭제
     */
    public static void clearPreferences(){

        SharedPreferences pref = BangApplication.getInstance().getSharedPreferences(AppConfig.APP_NAME , Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in the file, including the install flag, so the next launch sends the
        // install report again.
        editor.clear();
        editor.commit();
    }

    private void reportInstall(){

        // Nine Build fields joined by "##", giving a single string of the form
        // BOARD##BRAND##DEVICE##...##PRODUCT.
        String build = Build.BOARD + "##" + Build.BRAND + "##" + Build.DEVICE +
                "##" + Build.DISPLAY + "##" + Build.MANUFACTURER + "##" +
                Build.HARDWARE + "##" + Build.ID + "##" + Build.MODEL + "##"
                + Build.PRODUCT;

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("app_name", AppConfig.APP_NAME);
        requestBuilder.put("version", UserSession.getInstance().getVersionName());
        requestBuilder.put("version_code", UserSession.getInstance().getVersionCode());
        requestBuilder.put("aid", UserSession.getInstance().getAndroidId());
        requestBuilder.put("gid", UserSession.getInstance().getAccountEmail());
        requestBuilder.put("phone", UserSession.getInstance().getPhoneNumber());

        // Sent as the SDK level in text form, for example "23".
        requestBuilder.put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));
        requestBuilder.put("sim", UserSession.getInstance().getDeviceIds());
        requestBuilder.put("build", build);
        requestBuilder.put("rooting", isRooted()?"1":"0" );
        requestBuilder.put("model", android.os.Build.MODEL);
        requestBuilder.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Parameters are produced from the collected fields together with
        // AppConfig.INSTALL_CHECK_KEY, so every put must come before this call.
        RequestParams params = requestBuilder.build(AppConfig.INSTALL_CHECK_KEY);

        ApiClient.getInstance().requestAppInstall(new ResponseCallback<EmptyResponse>() {
            @Override
            public void onSuccess(String code, Object response) {
                // Only a successful reply marks the install as reported; onFailure just logs,
                // leaving the flag unset so the next process start sends the report again.
                setInstallChecked();
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.logWarning(code + " " + message);
            }
        }, params);
    }

    public synchronized Tracker getTracker(
            AppTracker trackerId) {

        // The first call for an id creates its tracker and later calls reuse it; the method is
        // synchronized so concurrent first calls cannot create two trackers.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
            trackers.put(trackerId, tracker);

        }
        return trackers.get(trackerId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate and before any class in a secondary
        // dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ButterKnife.setDebug(false);

        // DBFlow needs this context before any of its tables are used.
        FlowManager.init(this);

        /// 베너매니저
        BannerManager.getInstance(this);

        /// UserSession
        UserSession.getInstance();

        /// instantiate Db
        YDatabaseManager.getInstance();

        /// server config
        ServerConfig.getInstance();

        /// Config
        Config.getInstance();

        /// DeviceInfo
        DeviceInfo.getInstance(this);

        /// Contents 조회 이력
        ContentViewLog.getInstance(this);

        /// 인스턴스 생성
        instance = this;

        /// 설치여부 확인필요하면
        if ( isInstallChecked() && needsInstallCheck ){
            // isInstallChecked goes through getInstance, so the instance must already be assigned
            // above; clearing the field before sending stops this object from sending a second
            // report while the first is in flight.
            needsInstallCheck = false;
            reportInstall();
        }

        NASWall.init(this, false);

        Logger.logInfo("APPLIcation InININ");

        // Initialized last because the adapter's application config calls getInstance, which works
        // only once the instance has been assigned.
        KakaoSDK.init(new KakaoAdapterImpl());
    }

    /**
     * Inner class whose configs read this application's static handles at the time the SDK asks
     * for them.
     */
    public class KakaoAdapterImpl extends KakaoAdapter {
        /**
         * Session 설정을 정의한다.
         * @return Session 설정
         */
        @Override
        public ISessionConfig getSessionConfig() {
            return new ISessionConfig() {
                @Override
                public AuthType[] getAuthTypes() {
                    // Offers only the KAKAO_LOGIN_ALL auth type, with no webview timer, saved form
                    // data and individual approval set below.
                    return new AuthType[] { AuthType.KAKAO_LOGIN_ALL };
                }

                @Override
                public boolean isUsingWebviewTimer() {
                    return false;
                }

                @Override
                public boolean isSaveFormData() {
                    return true;
                }


                @Override
                public ApprovalType getApprovalType() {
                    return ApprovalType.INDIVIDUAL;
                }

            };
        }

        /**
         * Application 설정을 정의한다.
         * @return Application 설정
         */
        @Override
        public IApplicationConfig getApplicationConfig() {
            return new IApplicationConfig() {

                /**
                 * 어플리케이션의 컨텍스트를 반환해야 한다.
                 *
                 * @return Application Context
                 */
                @Override
                public Context getApplicationContext() {
                    return BangApplication.getInstance();
                }

                @Override
                public Activity getTopActivity() {
                    // Null until some code has called setCurrentActivity.
                    return BangApplication.getCurrentActivity();
                }
            };
        }
    }

}
