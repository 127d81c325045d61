/*
 * Shows a popup whose mode, chosen in onCreate from the launch extras and the Tutorial parsed from
 * "data", decides what the point_save button does. Mode 0 submits a time claim, 1 opens an update
 * link, 2 runs a mission dialog and 3 opens the offer wall. onCreate picks the mode and button
 * image, calls loadPopupData, which clears a recorded pop key and enables submission, and then
 * fills the quick-launch app slots. submitPoint sends the timing and today's stored totals and, on
 * success, hands off to TimePointActivity. The mission path chains requestMission, GameDialog,
 * requestInvite and shareWithKakao. A screen-off broadcast closes the popup.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.EmptyResponse;
import api.model.KakaoInviteResponse;
import api.model.MissionResponse;
import api.model.PopupResponse;
import api.model.ScreenPrepareResponse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.db.YDatabaseManager;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.ssg.bang.R;

import app.promo.IntentLauncher;
import app.promo.Mission;
import app.promo.ShareInfo;
import app.promo.Tutorial;

import dialog.GameDialog;

import global.AppConfig;
import global.AppUtils;
import global.ItemHandler;
import global.Logger;
import global.UserSession;

import widget.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnPopupActivity extends BaseActivity {
    @BindView(R.id.timer_count)
    TextView _timer_count_text;

    @BindView(R.id.description)
    TextView _description;

    @BindView(R.id.app_1_icon)
    ImageView _app_icon_1;
    @BindView(R.id.app_1_text)
    TextView _app_text_1;

    @BindView(R.id.app_2_icon)
    ImageView _app_icon_2;
    @BindView(R.id.app_2_text)
    TextView _app_text_2;

    @BindView(R.id.app_3_icon)
    ImageView _app_icon_3;
    @BindView(R.id.app_3_text)
    TextView _app_text_3;

    @BindView(R.id.app_4_icon)
    ImageView _app_icon_4;
    @BindView(R.id.app_4_text)
    TextView _app_text_4;

    @BindView(R.id.app_5_icon)
    ImageView _app_icon_5;
    @BindView(R.id.app_5_text)
    TextView _app_text_5;

    @BindView(R.id.point_save)
    Button _point_save;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Invite data cached from the last requestKakaoInvite response; requestInvite reuses it while
     * isRecentlyShared holds instead of fetching again.
     */
    ShareInfo shareData = null;
    /**
     * Stays null if KakaoLink.getKakaoLink threw in onCreate; shareWithKakao then gets no message
     * builder and falls back to a plain-text send intent.
     */
    KakaoLink kakaoLink = null;
    KakaoTalkLinkMessageBuilder kakaoMessageBuilder = null;

    /**
     * Set once a message builder is created and never cleared afterwards, so it stays true for the
     * rest of this activity's life.
     */
    boolean kakaoLinkReady = false;

    int timerSeconds = 60;
    /**
     * Taken from the "key" extra; loadPopupData copies it into savedKey, which submitPoint sends
     * as "skey".
     */
    String key = null;
    String savedKey = null;

    /**
     * Compared with minSec in onCreate: bang_sec 200 with min_sec 180 selects the submit mode,
     * while bang_sec 100 shows the warning text instead. minSec is 180 when the extra is absent.
     */
    int bangSec = 0;
    /**
     * Epoch milliseconds from the extras; submitPoint converts both to whole seconds.
     */
    long startTime = 0;
    long endTime = 0;

    int minSec = 180;

    /**
     * False until loadPopupData runs; mode 0 taps only show a wait toast while it is false.
     */
    boolean canSubmit = false;
    boolean bangRunning = false;

    /**
     * Blocks a second submission while one is in flight. Only a failed or rejected response resets
     * it, so after a successful claim it stays set while the popup closes.
     */
    boolean submitting = false;

    /**
     * Built from the "data" extra; supplies description text, warning text, the tutorial count,
     * the warning action and the update link.
     */
    Tutorial popupData = null;

    // 0: save points, 1: update, 2: mission, 3: offer wall
    int mode = 0;

    /**
     * The icon is read first, so an uninstalled package throws NameNotFoundException before the
     * slot is touched and the slot keeps its layout defaults. idx 1 to 5 selects which icon and
     * text pair receives the package's icon and desc.
     */
    private void showAppSlot(int idx, String packageName, String desc)
    {
        ImageView iv = null;
        TextView tv = null;

        try {
            Drawable icon = getPackageManager().getApplicationIcon(packageName);

            switch (idx) {
                case 1:
                    iv = _app_icon_1;
                    tv = _app_text_1;
                    break;
                case 2:
                    iv = _app_icon_2;
                    tv = _app_text_2;
                    break;
                case 3:
                    iv = _app_icon_3;
                    tv = _app_text_3;
                    break;
                case 4:
                    iv = _app_icon_4;
                    tv = _app_text_4;
                    break;
                case 5:
                    iv = _app_icon_5;
                    tv = _app_text_5;
                    break;
            }

            tv.setText(desc);
            // The app icon is handed to Glide as the placeholder drawable.
            Glide.with(getBaseContext()).load("").placeholder(icon).into(iv);
        }
        catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Passes the response's point, period and raw JSON to TimePointActivity, then closes this
     * popup. overridePendingTransition(0, 0) turns off the switch animation.
     */
    private void openTimePoint(PopupResponse response) {
        String popData = response.rawJson;

        Intent intent = new Intent(this, TimePointActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("point", response.point);
        intent.putExtra("time", response.period);
        intent.putExtra("pop_data", popData);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finishPopup();
    }

    /**
     * Two paths. A non-direct share shows MessageDialog; on its dismissal the subject is copied to
     * the clipboard, KakaoTalk is launched and type "1" is logged. A direct share sends a
     * KakaoLink message when a builder is available, otherwise a plain-text send intent, then logs
     * type "0". Both paths return without logging when KakaoTalk has no launch intent.
     */
    private void shareWithKakao(final ShareInfo info) {

        if (!info.isDirect()) {
            MessageDialog dialog = new MessageDialog(this, info.imagePath, info.target);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The copy result only decides whether the toast appears; KakaoTalk is
                    // launched either way.
                    boolean cp = AppUtils.copyToClipboard(OnPopupActivity.this, "invite_kakao", info.subject);
                    if (cp)
                        Toast.makeText(OnPopupActivity.this, "친구초대글이 복사되었습니다 \n친구를 선택해서 전송하세요", Toast.LENGTH_SHORT).show();

                    Intent kakaoIntent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);

                    if (kakaoIntent == null) {
                        showMessage("안내", "카카오톡이 설치 되지 않았습니다.");
                        return;
                    }
                    OnPopupActivity.this.startActivity(kakaoIntent);

                    logResult("1", "success");
                }
            });
            dialog.show();
        }
        else {
            kakaoMessageBuilder = null;
            // A new builder is made for each share, so content from an earlier message is not
            // carried into this one.
            kakaoMessageBuilder = kakaoLink == null ? null : kakaoLink.createKakaoTalkLinkMessageBuilder();

            if (null != kakaoMessageBuilder) {
                kakaoLinkReady = true;
            }

            if (kakaoLinkReady) {
                try {
                    // A KakaoParameterException from any builder call skips the rest of the
                    // message, including sendMessage, and is swallowed; the "0" log below still
                    // runs.
                    kakaoMessageBuilder.addText(info.subject);

                    // The image is added only when info.text is non-blank, with info.flags and
                    // info.position passed through unchanged.
                    if (!AppUtils.isBlank(info.text)) {
                        kakaoMessageBuilder.addImage(info.text, info.flags, info.position);
                    }

                    kakaoMessageBuilder.addAppButton(
                            getString(R.string.kakaolink_appbutton),
                            new AppActionBuilder()
                                    .addActionInfo(
                                            AppActionInfoBuilder
                                                    .createAndroidActionInfoBuilder()
                                                    .setExecuteParam(
                                                            "execparamkey2=2222")
                                                    .setMarketParam(
                                                            "referrer=kakaotalklink")
                                                    .build())
                                    .addActionInfo(
                                            AppActionInfoBuilder
                                                    .createiOSActionInfoBuilder(
                                                            AppActionBuilder.DEVICE_TYPE.PHONE)
                                                    .setExecuteParam(
                                                            "execparamkey2=2222")
                                                    .build()).build());

                    // Marks the KakaoLink message as not forwardable before it is sent.
                    kakaoMessageBuilder.setForwardable(false);

                    kakaoLink.sendMessage(kakaoMessageBuilder, this);
                } catch (KakaoParameterException e) {
                }
            } else {
                // Fallback when no builder exists: KakaoTalk's launch intent is reused as an
                // ACTION_SEND of type text/plain that carries the subject.
                Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);

                if (intent == null) {
                    showMessage("안내", "카카오톡이 설치 되지 않았습니다.");
                    return;
                }

                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, info.subject);
                startActivity(intent);
            }

            logResult("0", "success");
        }
    }

    /**
     * Fills slots in a fixed order: 1 dial, 2 camera, 3 Chrome or else the stock browser, 4
     * KakaoTalk or else Telegram. Each launcher goes into appEntries at its slot's index, and a
     * slot with no app keeps null there.
     */
    private void fillAppSlots() {
        // The installed-package lookup uses the application context's PackageManager for every
        // slot below.
        PackageManager pm = getApplicationContext().getPackageManager();
        Intent intent = null;

        Intent intentPhone = new Intent(Intent.ACTION_DIAL);
        intentPhone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showAppSlot(1, intentPhone.resolveActivity(pm).getPackageName(), "전화");
        appEntries.set(0, new IntentLauncher(intentPhone));

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showAppSlot(2, intentCamera.resolveActivity(pm).getPackageName(), "카메라");
        appEntries.set(1, new IntentLauncher(intentCamera));

        // Slot 3 takes the first browser package when it is installed; only if that package is
        // absent is the second one tried. A missing launch intent leaves the slot and its entry
        // empty.
        if (AppUtils.isPackageInstalled(this, "com.android.chrome")) {
            intent = pm.getLaunchIntentForPackage("com.android.chrome");
            if (null!=intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showAppSlot(3, "com.android.chrome", "인터넷");
                appEntries.set(2, new IntentLauncher(intent));
            }
        }
        else {
            intent = pm.getLaunchIntentForPackage("com.android.browser");
            if (null!=intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showAppSlot(3, "com.android.browser", "인터넷");
                appEntries.set(2, new IntentLauncher(intent));
            }
        }

        // Slot 4 follows the same rule: KakaoTalk if it is installed, otherwise the alternative
        // messenger, each only when a launch intent exists.
        if (AppUtils.isPackageInstalled(this, "com.kakao.talk")) {
            intent = pm.getLaunchIntentForPackage("com.kakao.talk");
            if (null!=intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showAppSlot(4, "com.kakao.talk", "카카오톡");
                appEntries.set(3, new IntentLauncher(intent));
            }
        }
        else {
            intent = pm.getLaunchIntentForPackage("org.telegram.messenger");
            if (null!=intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                showAppSlot(4, "org.telegram.messenger", "텔레그램");
                appEntries.set(3, new IntentLauncher(intent));
            }
        }


        List<String> apps = new ArrayList<String>();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        String packageName = null;

        for(int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);

            packageName = packageInfo.packageName;
        }
    }

    /**
     * Arrays.asList over a new four-element array yields four nulls, so the list starts at size 4
     * and fillAppSlots can call set(0..3) without adding. Indices 0 to 3 match slots 1 to 4.
     */
    ArrayList<IntentLauncher> appEntries = new ArrayList<IntentLauncher>(Arrays.asList(new IntentLauncher[4]));

    /**
     * Posts an invite result log built with INVITE_LOG_PACKET_TOKEN; type is "0" or "1" from
     * shareWithKakao. A failure is only logged, and success and start do nothing.
     */
    private void logResult(String type, String result) {
        RequestBuilder builder = new RequestBuilder();

        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("type", type);
        builder.put("result", result);
        RequestParams params = builder.build(AppConfig.INVITE_LOG_PACKET_TOKEN);

        ApiClient.getInstance().requestInviteLog(new ResponseCallback<EmptyResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String code, Object object) {
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.logWarning(msg);
            }
        }, params);

    }

    /**
     * If a pop key change is recorded, it is cleared first and the request carries tf "1",
     * otherwise "0". canSubmit is enabled right away rather than in the callback, so submission
     * does not wait for this response. key is snapshotted into savedKey at this point.
     */
    private void loadPopupData() {
        final String token = UserSession.getInstance().getToken();
        String uid = UserSession.getInstance().getUid();

        boolean tf = false;

        if (isBangRunning()) {
            stopBang();
            tf = true;
        }

        canSubmit = true;

        if (mode == 0) {
            _point_save.setBackgroundResource(R.mipmap.btn_screen_save);
        }

        savedKey = key;

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        builder.put("key", key);
        builder.put("tf", tf ? "1" : "0");

        // The builder output is built with the session token; app_name, token and a millisecond
        // timestamp are added to the params after that step.
        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());


        ApiClient.getInstance().requestScreenPrepare(new ResponseCallback<ScreenPrepareResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Object object) {
                ScreenPrepareResponse screenPrepareResponse = (ScreenPrepareResponse) object;

                // A successful response is decoded with the same token captured above; an
                // unsuccessful one only shows its message, and a transport failure is ignored.
                if (screenPrepareResponse.isSuccess()) {
                    screenPrepareResponse.decodeResult(token);
                }
                else {
                    showToast(screenPrepareResponse.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, params);
    }

    /**
     * Sends the start and end times in seconds plus today's stored time, point and mission totals
     * and the all-time average, keyed by Logger.toDayKey of the current time. A call while
     * submitting is set returns at once.
     */
    private void submitPoint() {
        if (submitting) {
            return;
        }
        submitting = true;

        final String token = UserSession.getInstance().getToken();
        String uid = UserSession.getInstance().getUid();

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        builder.put("skey", savedKey);

        // Each time is truncated to seconds before subtracting. For example, start 10,900 ms and
        // end 250,100 ms become 10 and 250, giving 240 s.
        final int bangTime = (int) (endTime / 1000 - startTime / 1000);
        builder.put("s_time", String.valueOf(startTime / 1000));
        builder.put("e_time", String.valueOf(endTime / 1000));

        int todayKey = Logger.toDayKey(System.currentTimeMillis());
        builder.put("today_bang_time", String.valueOf(YDatabaseManager.getInstance().getTodayBangchiTimeSum(todayKey)));
        builder.put("today_avg_time", String.valueOf(YDatabaseManager.getInstance().getAverageBangchiTime()));
        builder.put("today_bang_point", String.valueOf(YDatabaseManager.getInstance().getTodayBangchiPointSum(todayKey)));
        builder.put("earned_today_mission_point", String.valueOf(YDatabaseManager.getInstance().getEarnedTodayMissionPointSum(todayKey)));

        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());


        ApiClient.getInstance().requestCashTimeSubmit(new ResponseCallback<PopupResponse>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String code, Object object) {
                hideProgress();
                PopupResponse response = (PopupResponse)object;

                if (response.isSuccess()) {
                    // The elapsed seconds are stored only after the server accepts the claim. Then
                    // the points are claimed, and openTimePoint finishes this popup.
                    YDatabaseManager.getInstance().saveTodayBangchiTime(bangTime);

                    response.claimPoints(token, getBaseContext());

                    openTimePoint(response);
                }
                else {
                    // Cleared so the user can retry after the server rejects the claim.
                    submitting = false;
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                hideProgress();
                submitting = false;
                showToast(msg);
            }
        }, params);
    }

    /**
     * Reads the stored pop key state; loadPopupData uses this to decide whether to clear it and
     * send tf "1".
     */
    private boolean isBangRunning() {
        return YDatabaseManager.getInstance().hasPopKeyChanged();
    }

    private void stopBang() {
        YDatabaseManager.getInstance().clearPopKey();
    }

    /**
     * Maps the tapped layout to its appEntries index. A null entry, from a slot with no installed
     * app or an id with no case, skips the launch. The popup closes whether or not an app was
     * launched.
     */
    @OnClick({ R.id.app_1_layout, R.id.app_2_layout, R.id.app_3_layout, R.id.app_4_layout, R.id.app_5_layout })
    void onClickApp(LinearLayout v) {
        IntentLauncher intentLauncher = null;

        switch (v.getId()) {
            case R.id.app_1_layout:
                intentLauncher = appEntries.get(0);
                break;
            case R.id.app_2_layout:
                intentLauncher = appEntries.get(1);
                break;
            case R.id.app_3_layout:
                intentLauncher = appEntries.get(2);
                break;
            case R.id.app_4_layout:
                intentLauncher = appEntries.get(3);
                break;
        }

        if (null != intentLauncher)
            intentLauncher.launch(this);

        finishPopup();
    }

    @OnClick(R.id.close)
    void onClickClose() {
        Logger.logInfo("onClickClose cancel");
        finishPopup();
    }

    @OnClick(R.id.help)
    void onClickHelp() {
        Intent intent = new Intent(OnPopupActivity.this, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Dispatches on mode: 0 submits only once canSubmit is true, 2 starts the mission request, 3
     * opens the offer wall, and 1 opens popupData's link and closes. Any other mode value does
     * nothing.
     */
    @OnClick(R.id.point_save)
    void onClickPointSave() {
        Logger.logInfo("onClickPointSave");
        if (mode==0) {
            Logger.logInfo("onClickPointSave");
            if (canSubmit) {
                Logger.logInfo("ACTION_SUBMIT_POINT");
                submitPoint();
            }
            else {
                showToast("잠시만 기다려주세요.");
            }
        }
        else if (mode==2) {
            requestMission();
        }
        else if (mode==3) {
            openOffer();
        }
        else if (mode==1) {
            AppUtils.openUrl(OnPopupActivity.this, popupData.getLink());
            finishPopup();
        }
    }

    /**
     * openIntro and openOffer both bring their screen forward with CLEAR_TOP, NEW_TASK and
     * SINGLE_TOP and then close the popup.
     */
    private void openIntro() {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finishPopup();
    }

    private void openOffer() {
        Intent intent = new Intent(this, OfferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finishPopup();
    }

    /**
     * Requests one mission, using the MD5 of the session token as "key". On success the response
     * is decoded with that token and a GameDialog is shown; its dismissal decides the next screen.
     */
    private void requestMission() {
        final String token = UserSession.getInstance().getToken();
        String uid = UserSession.getInstance().getUid();

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        builder.put("key", AppUtils.md5(token));

        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());

        ApiClient.getInstance().requestMissionOne(new ResponseCallback<MissionResponse>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String code, Object object) {
                hideProgress();
                final MissionResponse missionResponse = (MissionResponse) object;

                GameDialog gameDialog = null;

                if (missionResponse.isSuccess()) {
                    missionResponse.decodeResult(token);

                    // getAvailableItem can return null; the dialog is then built with a null
                    // mission.
                    final Mission mission = missionResponse.getAvailableItem(OnPopupActivity.this);

                    if (null != mission) {
                        Logger.logWarning("OnPopupactiviey mission -> " + mission.context);
                        gameDialog = new GameDialog(OnPopupActivity.this, mission);
                    }
                    else {
                        Logger.logWarning("OnPopupactiviey mission -> null");
                        gameDialog = new GameDialog(OnPopupActivity.this, null);
                    }

                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            final GameDialog gameDialog = (GameDialog) dialog;

                            // Dialog results: 100 with an available mission saves it and starts
                            // invite sharing. 100 without one closes, handing the mission to
                            // ItemHandler unless it is a game mission GameDialog has saved. 200
                            // opens the intro screen and 300 opens the offer wall. Any other
                            // result leaves the popup open.
                            if (gameDialog.getResult() == GameDialog.RESULT_MISSION) {
                                if (mission.isAvailable()) {
                                    YDatabaseManager.getInstance().saveMission(mission);
                                    requestInvite();
                                }
                                else {
                                    if (mission.type != Mission.MISSON_TYPE_ACTION_COMPLETE) {
                                        ItemHandler.handleItem(OnPopupActivity.this, mission);
                                    }
                                    finishPopup();
                                }
                            }
                            else if (gameDialog.getResult() == GameDialog.RESULT_HOME) {
                                openIntro();
                            }
                            else if (gameDialog.getResult() == GameDialog.RESULT_OFFER) {
                                openOffer();
                            }
                        }
                    });

                    // The dialog is shown only for a successful response; otherwise the server
                    // message is toasted and the popup stays open.
                    Logger.logInfo("procCheckMission cancel");
                    gameDialog.show();

                } else {
                    showToast(missionResponse.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.logWarning("OnPopupActivity api_GetMissionOne Error: " + code + " Message:" + msg);
                hideProgress();
                showToast(msg);
            }
        }, params);
    }

    /**
     * Reuses cached shareData while it counts as recently shared. Otherwise it fetches new invite
     * data, caches it and shares it. An unsuccessful response or a failure shares nothing.
     */
    private void requestInvite() {
        boolean needNewData = true;

        if (shareData != null) {
            if (shareData.isRecentlyShared()) {
                shareWithKakao(shareData);
                needNewData = false;
            }
        }

        if (needNewData) {
            final String token = UserSession.getInstance().getToken();

            RequestBuilder builder = new RequestBuilder();
            builder.put("app_name", AppConfig.APP_NAME);
            builder.put("version", UserSession.getInstance().getVersionName());
            builder.put("version_code", UserSession.getInstance().getVersionCode());
            builder.put("token", token);
            builder.put("uid", UserSession.getInstance().getUid());

            RequestParams params = builder.build(token);
            // The token is added to the params again after build, in addition to being one of the
            // built fields.
            params.put("token", token);

            ApiClient.getInstance().requestKakaoInvite(new ResponseCallback<KakaoInviteResponse>() {
                @Override
                public void onStart() {
                    showProgress();
                }

                @Override
                public void onSuccess(String code, Object object) {
                    hideProgress();
                    KakaoInviteResponse response = (KakaoInviteResponse) object;

                    if (response.isSuccess()) {
                        shareData = response.getKakaoData();
                        shareWithKakao(shareData);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    hideProgress();
                    Logger.logWarning(msg);
                }
            }, params);
        }
    }

    /**
     * Every exit path in this class closes the popup through this method.
     */
    public void finishPopup() {
        this.finish();
    }

    protected void showMessage(String title, String message) {
        MessageDialog dialog = new MessageDialog(this, title, message);
        dialog.show();
    }

    /**
     * Only mode 0 treats a background tap as a submit, with the same canSubmit rule as the button;
     * other modes ignore it.
     */
    @OnClick(R.id.bg)
    void onClickPopBg() {
        if (mode == 0) {
            if (canSubmit) {
                submitPoint();
            } else {
                showToast("잠시만 기다려주세요.");
            }
        }
    }

    /**
     * All setup runs inside one try, so any exception while reading extras or parsing "data"
     * closes the popup at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onpopup);

        unbinder = ButterKnife.bind(this);

        try {
            // Runs before getCurrentSetUse is read below, so the count used for the warning
            // reflects this call.
            YDatabaseManager.getInstance().saveSetUseValue(1);

            IntentFilter pwOffFilter = new IntentFilter();
            pwOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // Registered here and unregistered in onDestroy, so the popup closes whenever the
            // screen turns off while it exists.
            registerReceiver(screenOffReceiver, pwOffFilter);


            try {
                kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
            } catch (KakaoParameterException e) {

            }

            Intent intent = getIntent();

            key = intent.getStringExtra("key");
            bangSec = intent.getIntExtra("bang_sec", 0);
            minSec = intent.getIntExtra("min_sec", 180);
            startTime = intent.getLongExtra("start_time", 0);
            endTime = intent.getLongExtra("end_time", 0);

            String data = intent.getStringExtra("data");
            popupData = new Tutorial(data);

            Logger.logWarning("OffTime-> " + String.valueOf(bangSec));
            Logger.logInfo("extras : " + intent.getExtras());

            // Mode selection. An update requirement wins and gives mode 1. Otherwise bangSec >=
            // minSec gives mode 0 with the claim text. Below that, the warning text for count is
            // shown, and only when count exceeds the tutorial count does the warning action choose
            // mode 2 ("mission") or 3 ("offer"). Any other case keeps mode 0, so submission is
            // still possible.
            if (popupData.isUpdateRequired()) {
                _description.setText(Html.fromHtml(popupData.getContext()));
                mode = 1;
                _point_save.setBackgroundResource(R.mipmap.btn_screen_update);
            }
            else {
                int count = YDatabaseManager.getInstance().getCurrentSetUse();

                if (bangSec >= minSec) {
                    if (AppUtils.isBlank(popupData.getContext())) {
                        // A blank context prepends the seconds to the default content; for
                        // example, bangSec 200 yields "200" followed by the default text.
                        _description.setText(Html.fromHtml(String.valueOf(bangSec) + popupData.getDefaultContext()));
                    }
                    else {
                        _description.setText(Html.fromHtml(popupData.getContext()));
                    }

                    mode = 0;
                    _point_save.setBackgroundResource(R.mipmap.btn_screen_save);
                }
                else {
                    _description.setText(Html.fromHtml(popupData.getWarning(count)));

                    // Example: with count 4, tutorial count 3 and warning action "offer", mode
                    // becomes 3 and the offer wall image is shown.
                    if (count > popupData.getTutorialCount()) {
                        if (popupData.getWarningAction().equals("mission")) {
                            mode = 2;
                            _point_save.setBackgroundResource(R.mipmap.btn_screen_mission);
                        }
                        else if (popupData.getWarningAction().equals("offer")) {
                            mode = 3;
                            _point_save.setBackgroundResource(R.mipmap.btn_screen_offerwall);
                        }
                    }
                }
            }

            // Runs after mode is chosen because it sets the save image only in mode 0; the app
            // slots are filled next.
            loadPopupData();
            fillAppSlots();

            // Swaps to the pressed image on touch down and back on up or cancel, only in mode 0.
            // Returning false lets the click listener still receive the tap.
            _point_save.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mode == 0) {
                            _point_save.setBackgroundResource(R.mipmap.btn_screen_save_pressed);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (mode == 0) {
                            _point_save.setBackgroundResource(R.mipmap.btn_screen_save);
                        }
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            finishPopup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.logInfo("onDestroy cancel");

        // Releases the view bindings before the receiver registered in onCreate is removed.
        unbinder.unbind();
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    CountDownTimer countDownTimer = null;

    /**
     * Closes the popup on ACTION_SCREEN_OFF; any exception from finishing is swallowed so the
     * receiver itself does not throw.
     */
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Logger.logWarning("OnPopupActivity Screen off");
                try {
                    finishPopup();
                } catch (Exception e) {

                }
            }
        }
    };
}
