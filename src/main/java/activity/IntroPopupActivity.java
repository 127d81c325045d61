/*
 * Runs a popup screen that turns an idle period, passed in through intent extras, into a point
 * claim, and shows a rotating banner deck around it. onCreate reads the extras, chooses a mode,
 * calls requestKey, wires the buttons and the swipe deck, and sets a content-provider flag to "N".
 * Taps go through savePoint, which in mode 0 calls submitCashTime once the key step has run; a
 * successful submit records the time, claims the points and finishes. screenReceiver shares
 * homePressed with submitCashTime to refuse claims after the home key. onResume and onPause start
 * and stop the self-rescheduling bannerRunnable.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.PopupResponse;
import api.model.ScreenPrepareResponse;

import app.db.YDatabaseManager;
import app.image.ImageHolder;
import app.promo.IntentLauncher;
import app.promo.ShareInfo;
import app.promo.Tutorial;

import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.BannerListener;
import global.BannerManager;
import global.ContentViewLog;
import global.Logger;
import global.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IntroPopupActivity extends BaseActivity implements BannerListener {

    /**
     * Both URIs point at one content provider path and differ only in the last segment: one is
     * used with insert to read the flag, the other with update to write it.
     */
    private static final Uri GET_FLAG_URI = Uri.parse("content://com.ssg.bang.contentprovider.startactivity" +
            "/getactivityflag");
    private static final Uri SET_FLAG_URI = Uri.parse("content://com.ssg.bang.contentprovider.startactivity" +
            "/setactivityflag");
    ShareInfo shareInfo = null;
    KakaoLink kakaoLink = null;
    KakaoTalkLinkMessageBuilder kakaoMessageBuilder = null;
    /**
     * The mode values in use are 0 (default claim), 1 (open the tutorial link), 2 (mission
     * warning) and 3 (offer warning); savePoint acts only on 0 and 1.
     */
    boolean pending = false;
    int timeoutSec = 60;
    String key = null;
    String sKey=null;
    int bangSec = 0;
    long startTime = 0;
    long endTime = 0;
    int minSec = 180;
    boolean keyRequested = false;
    boolean flagMisc = false;
    RelativeLayout closeButtonLayout;
    TextView pointText;
    ImageView previewImage;
    ImageView homeButton;
    boolean cashSubmitting = false;
    RelativeLayout backgroundLayout;
    Tutorial data = null;
    SwipeFlingAdapterView swipeView;
    ArrayList<ImageHolder> banners;
    RelativeLayout saveButtonLayout;
    ui.BannerAdapter cardAdapter;
    private final int modeDefault = 0;
    private final int modeSave = 1;
    int mode = 0;
    CountDownTimer timer = null;
    ArrayList<IntentLauncher> entries = new ArrayList<IntentLauncher>();
    /**
     * Set by screenReceiver when the system dialogs close for the home key; once true it stays
     * true, and every later claim attempt is refused.
     */
    boolean homePressed = false;
    boolean bannerPaused = false;
    Handler handler = new Handler();
    // Swipes the top banner card away in a random direction, then reschedules itself.
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            Random random = new Random();
            if (swipeView != null && swipeView.getTopCardListener() != null) {
                if (random.nextInt() % 2 == 0)
                    swipeView.getTopCardListener().selectLeft();
                else
                    swipeView.getTopCardListener().selectRight();
            }
            // The delay is AppConfig.refreshBannerTime seconds converted to milliseconds; onPause
            // and onScroll remove this callback to stop the chain.
            handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);
        }
    };

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and ACTION_SCREEN_OFF, as registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // If the "reason" extra is absent, reason.equals throws inside this try and the
                // exception is only logged.
                try {
                    if (reason.equals("homekey")) {
                        homePressed = true;
                    }
                    Logger.logDebug("home reason : " + reason);
                } catch (Exception e) {
                    Logger.logDebug("home e" + e);
                }
            } else if(action.equals(Intent.ACTION_SCREEN_OFF)){
                // Turning the screen off closes the popup without submitting anything.
                finish();
            }
        }
    };

    /**
     * Sends the idle-time claim with the key, the start and end times and today's local totals,
     * and finishes the activity on success. type is 0 for button taps and 1 for banner clicks.
     */
    private void submitCashTime(final int type) {
        Logger.logDebug("procCashTimeSubmit type : "+type);
        // This check comes before the cashSubmitting guard, so each tap after a home press shows
        // the message again and sends nothing.
        if (homePressed) {
            sKey="";
            showMessage("첫 화면에서만 적립이 됩니다.\n(홈,뒤로가기 종료 후 적립 시도는 어뷰징처리)"); return;
        }

        Logger.logDebug("procCashTimeSubmit not home");

        // Blocks duplicate requests while one is in flight; only the failure paths clear it,
        // because success finishes the activity.
        if (cashSubmitting) {
            return;
        }
        cashSubmitting = true;

        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        Logger.logDebug("token : " + token);
        Logger.logDebug("uid : " + uid);

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);

        Logger.logDebug("skey : " + sKey);

        builder.put("skey", sKey);

        Logger.logDebug("skey after");

        // Each timestamp is divided by 1000 before subtracting, so the milliseconds are cut off
        // first. For example, start 1500 ms and end 4200 ms give 4 - 1 = 3 seconds, not 2.7.
        final int elapsedSec = (int) (endTime / 1000 - startTime / 1000);
        builder.put("s_time", String.valueOf(startTime / 1000));
        builder.put("e_time", String.valueOf(endTime / 1000));

        final long now = System.currentTimeMillis();
        // todayKey groups the local database sums by day; all four totals below use it, except the
        // average.
        final int todayKey = Logger.toDayKey(now);

        final int todayBangTime = YDatabaseManager.getInstance().getTodayBangchiTimeSum(todayKey);
        builder.put("today_bang_time", String.valueOf(todayBangTime));

        final int avgTime = YDatabaseManager.getInstance().getAverageBangchiTime();
        builder.put("today_avg_time", String.valueOf(avgTime));

        final int todayBangPoint = YDatabaseManager.getInstance().getTodayBangchiPointSum(todayKey);
        builder.put("today_bang_point", String.valueOf(todayBangPoint));

        final int earnedTodayPoint = YDatabaseManager.getInstance().getEarnedTodayMissionPointSum(todayKey);
        builder.put("earned_today_mission_point", String.valueOf(earnedTodayPoint));

        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("type", String.valueOf(type));
        params.put("timestamp", System.currentTimeMillis());

        Logger.logDebug("api_CashTimeSubmit_v2");

        ApiClient client = ApiClient.getInstance();
        client.requestCashTimeSubmit(new ResponseCallback<PopupResponse>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String code, Object result) {
                Logger.logDebug("onResult");

                hideProgress();

                final PopupResponse r = (PopupResponse) result;
                if (r.isSuccess()) {
                    Logger.logDebug("r.isSuccess YES");
                    // The local time total is only saved after the server accepts the claim, so a
                    // failed claim leaves today's sums unchanged.
                    YDatabaseManager.getInstance().saveTodayBangchiTime(elapsedSec);
                    r.claimPoints(token, getBaseContext());
                    finish();
                } else {
                    Logger.logDebug("r.isSuccess FALSE");
                    cashSubmitting = false;
                    showMessage(r.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.logDebug("onError : " + code + " message : " + message);
                hideProgress();
                cashSubmitting = false;
                showMessage(message);
            }
        }, params);

    }

    /**
     * Prepares the claim by sending the intent key to the server, and copies it into sKey for
     * submitCashTime to send later.
     */
    private void requestKey() {
        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        String flag = "0";
        // flag "1" is sent only once for each change of the stored pop key, because the change is
        // cleared right away.
        if (hasPendingPoints()) {
            clearPendingPoints();
            flag = "1";
        }
        // This is set before the request goes out, not when the answer comes back, so savePoint
        // lets a claim through even if this request is still pending or failed.
        keyRequested = true;

        sKey = key;

        Logger.logDebug("S_KEY : " +sKey);

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        builder.put("key", key);
        builder.put("tf", flag);

        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());

        ApiClient client = ApiClient.getInstance();
        client.requestScreenPrepare(new ResponseCallback<ScreenPrepareResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String code, Object result) {
                final ScreenPrepareResponse r = (ScreenPrepareResponse) result;
                if (r.isSuccess()) {
                    // The decoded result is handled inside ScreenPrepareResponse with the token; a
                    // failed request is ignored without a message.
                    r.decodeResult(token);
                } else {
                    showMessage(r.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        }, params);
    }

    private boolean hasPendingPoints() {
        return YDatabaseManager.getInstance().hasPopKeyChanged();
    }

    private void clearPendingPoints() {
        YDatabaseManager.getInstance().clearPopKey();
    }

    void onCloseClicked() {
        closePopup();
    }

    /**
     * loc is passed on as the claim type. In mode 0 the claim waits until requestKey has run. In
     * mode 1 it opens the tutorial link and closes the popup instead.
     */
    void savePoint(int loc) {

        Logger.logInfo("onClickPointSave");

        if (mode == modeDefault) {
            if (keyRequested) {
                submitCashTime(loc);
            } else {
                showMessage("잠시만 기다려주세요.");
            }
        } else if (mode == 1) {
            AppUtils.openUrl(this, data.getLink());
            closePopup();
        }
    }

    @Override
    public void onBannersLoaded(final ArrayList<ImageHolder> banners) {
        // Posts through the activity's handler so that the shared list and adapter are changed on
        // the thread that created the activity, not on the loader's callback thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("*****************************intro changebanner************************************** : " + banners.size());
                // The list is cleared and refilled in place with new ImageHolder copies, rather
                // than replaced, so the same list object given to the adapter and the fling
                // listener stays in use.
                IntroPopupActivity.this.banners.clear();
                for (ImageHolder banner : banners) {
                    IntroPopupActivity.this.banners.add(new ImageHolder(banner));
                }
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    public void closePopup() {
        finish();
    }

    public void setStartActivityFlag(String str) {
        ContentResolver resolver = getContentResolver();
        Logger.logDebug("IntroPopupActivity setStartActivityFlag : " + str);
        ContentValues cValues = new ContentValues();
        cValues.put("setactivityflag", str);

        resolver.update(SET_FLAG_URI, cValues, null, null);
    }

    /**
     * The provider answers the insert with a URI whose first path segment is a service type and
     * whose second is the flag. A null URI or fewer than two segments throws here.
     */
    public String getStartActivityFlag() {
        ContentResolver resolver = getContentResolver();
        ContentValues cValues = new ContentValues();
        Uri servicetypeuri = resolver.insert(GET_FLAG_URI, cValues);

        List<String> segments = servicetypeuri.getPathSegments();
        String servicetype = segments.get(0);
        String flag = segments.get(1);

        Logger.logDebug("BangService serviceType : " + servicetype);
        Logger.logDebug("BangService flag : " + flag);

        return flag;
    }

    @Override
    public int getBannerKind() {
        return 0;
    }

    /**
     * Left empty so the back key does not close the popup.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logDebug("IntroPopupActivity onCreate ininin");

        setContentView(R.layout.activity_intropopup);

        // Ads are set up before the try block, so an error here is not caught by the fallback that
        // resets the flag and closes the popup.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        Logger.logDebug("IntroPopupActivity ininin");

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(screenReceiver, filter);

        backgroundLayout = (RelativeLayout) findViewById(R.id.relay3);

        // Picks one of two background colours at random, using the same even/odd test as
        // bannerRunnable.
        Random r = new Random();
        if (r.nextInt() % 2 == 0)
            backgroundLayout.setBackgroundColor(0xffEAEAEA);
        else
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.intropopup_bg_color));

        // Any exception during setup falls through to the catch, which still resets the start flag
        // to "N" and closes the popup.
        try {
            Logger.logDebug("IntroPopupActivity try ininin");

            YDatabaseManager.getInstance().saveSetUseValue(1);

            try {
                kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
            } catch (KakaoParameterException e) {

            }

            Intent i = getIntent();
            key = i.getStringExtra("key");
            Logger.logDebug("IntroPopupActivity _key : " + key);
            bangSec = i.getIntExtra("bang_sec",0);
            // Both the intent default and the field default for min_sec are 180 seconds.
            minSec = i.getIntExtra("min_sec", 180);
            startTime = i.getLongExtra("start_time", 0);
            endTime = i.getLongExtra("end_time", 0);
            String sData = i.getStringExtra("data");
            Logger.logDebug("IntroPopupActivity data : " + sData);
            data = new Tutorial(sData);

            homeButton = (ImageView) findViewById(R.id.home);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePoint(0);
                }
            });

            saveButtonLayout = (RelativeLayout) findViewById(R.id.relay_save);
            saveButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePoint(0);
                }
            });

            pointText = (TextView) findViewById(R.id.point_str);
            previewImage = (ImageView) findViewById(R.id.preview);

            closeButtonLayout = (RelativeLayout) findViewById(R.id.close);
            closeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });

            previewImage.setBackgroundResource(R.drawable.save_and_go_mission);
            previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePoint(0);
                    // savePoint may finish this activity later, when the asynchronous claim
                    // succeeds; the app's launch activity is started right away either way.
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.ssg.bang");
                    startActivity(i);
                }
            });

            int setUse = YDatabaseManager.getInstance().getCurrentSetUse();

            // The point text appears only when the idle time reaches the minimum. For example,
            // bang_sec 200 with min_sec 180 shows the server text, or "200" followed by the
            // saved_time string if that text is blank. Below the minimum, mode changes only when
            // the use count is above the tutorial count.
            if (bangSec >= minSec) {
                if (AppUtils.isBlank(data.getContext()))
                {
                    pointText.setText(Html.fromHtml(AppUtils.formatLongNumber(String.valueOf(bangSec)) + getResources().getString(R.string.saved_time)));

                }
                else
                {
                    pointText.setText(Html.fromHtml(data.getContext()));
                }

                mode = modeDefault;
            } else if (setUse > data.getTutorialCount()) {
                if (data.getWarningAction().equals("mission")) {
                    mode = 2;
                } else if (data.getWarningAction().equals("offer")) {
                    mode = 3;
                }
            }

            banners = BannerManager.getInstance(this).getBanners(this);

            // Must run before the user can tap, because savePoint refuses a claim until
            // keyRequested is true.
            requestKey();

            swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe);
            cardAdapter = new ui.BannerAdapter(this, banners);
            swipeView.setAdapter(cardAdapter);
            // The deck never runs out: each card swiped away is moved from the front to the back
            // of the list.
            swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
                @Override
                public void removeFirstObjectInAdapter() {
                    ImageHolder card = banners.remove(0);
                    banners.add(card);
                    cardAdapter.notifyDataSetInvalidated();

                    ImageHolder card2 = banners.get(0);
                    // The view log records the card that is now on top, not the one that was just
                    // removed.
                    ContentViewLog.getInstance(IntroPopupActivity.this).logView(card2.getInner().index, 0);

                    // A manual drag cancels auto-rotation in onScroll. It is restarted here with a
                    // full delay only after the dragged card actually leaves.
                    if (bannerPaused) {  //card removed when bannerpaused.
                        handler.removeCallbacks(bannerRunnable);
                        handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);
                        bannerPaused = false;
                    }


                }

                @Override
                public void onLeftCardExit(Object dataObject) {

                }

                @Override
                public void onRightCardExit(Object dataObject) {

                }

                @Override
                public void onScroll(float progress) {
                    swipeView.getSelectedView();

                    bannerPaused = true;

                    handler.removeCallbacks(bannerRunnable);
                }

                @Override
                public void onAdapterAboutToEmpty(int scrollToPosition) {

                }
            });
            swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                @Override
                public void onItemClicked(int itemPosition, Object dataObject) {

                    // A banner click also attempts a claim, using type 1 so the server can tell it
                    // apart from a button tap.
                    savePoint(1);

                    ImageHolder holder = banners.get(itemPosition);
                    ContentViewLog.getInstance(IntroPopupActivity.this).logClick(holder.getInner().index, 0);
                    Logger.launchItem(IntroPopupActivity.this, holder.getInner());

                }
            });

            Logger.logDebug("IntroPopupActivity oncreate complete");

            // Writing "N" and reading it back, where the value is only logged, happens on both the
            // normal and the error path.
            setStartActivityFlag("N");

            Logger.logDebug("IntroPopupActivity flag : " + getStartActivityFlag());

            Logger.logDebug("IntroPopupActivity oncreate complete save N");

        } catch (Exception e) {

            Logger.logDebug("IntroPopupActivity oncreate error : " + e.toString());
            setStartActivityFlag("N");

            closePopup();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(screenReceiver);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping the runnable here, and posting it again in onResume, keeps banners from
        // rotating while the popup is not visible.
        handler.removeCallbacks(bannerRunnable);
        BannerManager.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);
        BannerManager.getInstance(this).setBannerKind(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
