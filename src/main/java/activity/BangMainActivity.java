/*
 * Runs the main screen: a four-page ViewPager of MyPageFragment pages with fading indicators, a
 * swipeable banner card stack that flings itself on a timer, a bottom menu that swaps to other
 * screens, and the invite and mission flows that call the API. A single main-thread Handler drives
 * three repeating runnables: refreshRunnable reloads user points while the MYINFO tab is current,
 * alphaRunnable fades the page indicators, and bannerRunnable flings the top banner card. onResume
 * posts the refresh and banner loops and onPause removes them. checkMission shows a GameDialog
 * whose result can lead to requestKakaoInvite, which fetches a ShareInfo, caches it and hands it
 * to sendKakaoInvite.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.EmptyResponse;
import api.model.KakaoInviteResponse;
import api.model.MissionResponse;
import api.model.MyInfoResponse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.BangApplication;

import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.ssg.bang.R;

import app.db.YDatabaseManager;

import dialog.GameDialog;
import dialog.ReviewDialog;

import fragment.tab.MyPageFragment;

import global.AppConfig;
import global.AppUtils;
import global.BannerListener;
import global.BannerManager;
import global.ContentViewLog;
import global.ItemHandler;
import global.Logger;
import global.UserSession;

import java.util.ArrayList;
import java.util.Random;

import app.promo.InviteStats;
import app.promo.Mission;
import app.promo.ShareInfo;
import app.image.ImageHolder;

import service.BangService;
import service.RemoteServiceConnection;

import ui.BannerAdapter;

import widget.MessageDialog;

/**
 * BannerListener callbacks: onBannersLoaded replaces the card list in place and getBannerKind
 * reports kind 1, the same value onResume passes to BannerManager.setBannerKind.
 */
public class BangMainActivity extends BaseActivity implements BannerListener {
    /**
     * A second back press within this many milliseconds of the first closes the screen. 2000
     * means two seconds.
     */
    private static long backPressInterval = 2000;
    private RemoteServiceConnection serviceConnection = null;

    private boolean serviceBound = false;
    /**
     * True from onCreate until onDestroy.
     */
    boolean isActive = false;

    /**
     * Invite content from the last successful requestKakaoInvite reply; reused while
     * isRecentlyShared() holds, so a repeat invite skips the network call.
     */
    ShareInfo kakaoInviteMessage = null;
    /**
     * Stays null when KakaoLink.getKakaoLink throws in onCreate; sendKakaoInvite then uses the
     * KakaoTalk launch intent instead of a link message.
     */
    KakaoLink kakaoLink = null;
    /**
     * Recreated from kakaoLink on each direct invite, and null when kakaoLink is null.
     */
    KakaoTalkLinkMessageBuilder kakaoMessageBuilder = null;

    /**
     * Seconds between refreshRunnable runs; it is multiplied by 1000, so 20 gives a 20000 ms
     * delay.
     */
    private int refreshSeconds = 20;

    /**
     * One alpha shared by all four indicators; alphaRunnable lowers it by 0.1 per step and
     * onPageSelected sets it back to 1.0.
     */
    private float indicatorAlpha = 1.0f;
    /**
     * Created in onCreate and loaded by loadAd; finishWithAd shows it only if loading has already
     * completed.
     */
    InterstitialAd adView;

    /**
     * Chooses the KakaoLink message path over the plain launch-intent path in sendKakaoInvite; it
     * becomes true once a message builder has been created.
     */
    boolean kakaoTalkReady = false;

    /**
     * Created with the activity on the UI thread, so every runnable posted to it, including the
     * banner update from onBannersLoaded, runs on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Last dialog shown by checkMission; kept so onPause can hide it.
     */
    GameDialog missionDialog;

    ViewPager viewPager;

    /**
     * Point and invite figures written by refreshUserInfo; created in onCreate before the refresh
     * loop is posted.
     */
    public InviteStats userInfo;

    // menu
    ImageView menuHomeIcon, menuOfferIcon, menuStoreIcon, menuMoreIcon, menuShareIcon;

    TextView nameText;

    ImageView catfootView;

    /**
     * The selected page's indicator is black and the rest grey; all four fade together through
     * alphaRunnable.
     */
    ImageView indicator0;
    ImageView indicator1;
    ImageView indicator2;
    ImageView indicator3;

    /**
     * Wraps bannerList itself; the list is changed in place and the adapter invalidated after each
     * change, so both must keep sharing the same list object.
     */
    BannerAdapter bannerAdapter;
    SwipeFlingAdapterView swipeView;

    /**
     * Must match the four indicator views and the cases 0–3 in the adapter's onPageSelected(int). More pages
     * need more indicators.
     */
    public final static int FRAGMENT_SIZE = 4;
    /**
     * Number of bottom menu icons bound in initMenu.
     */
    public final static int MENU_SIZE = 5;

    /**
     * Banner cards in display order, with index 0 as the top card. A fling rotates it and
     * onBannersLoaded clears and refills it.
     */
    ArrayList<ImageHolder> bannerList;

    ImageView inviteButton;

    MainPagerAdapter mainPagerAdapter;

    int currentPage = 0;

    /**
     * Only MYINFO is tested in this class, by refreshRunnable.
     */
    public enum Tab {
        MYINFO,
        MORE_POINT,
        STORE,
        MORE,
        FAQ
    }

    /**
     * Nothing in this class changes it, so refreshRunnable keeps refreshing unless outside code
     * sets another tab.
     */
    public Tab currentTab = Tab.MYINFO;

    /**
     * Sets each icon on or off by comparing it with the tapped view. Home moves the pager to page
     * 0; offer, store and more start their screen with no animation and finish this one; share
     * opens a feedback email and keeps this screen. Each check is separate, so the icons after a
     * matched one still get their off image.
     */
    private void selectMenu(ImageView currentItem) {
        if (menuHomeIcon.equals(currentItem)) {
            menuHomeIcon.setImageResource(R.drawable.gnb_1_on);
            viewPager.setCurrentItem(0);
        } else {
            menuHomeIcon.setImageResource(R.drawable.gnb_1_off);
        }

        if (menuOfferIcon.equals(currentItem)) {
            menuOfferIcon.setImageResource(R.drawable.gnb_2_on);

            Intent intent = new Intent(BangMainActivity.this, OfferActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
            // Zero for both enter and exit animations, together with FLAG_ACTIVITY_NO_ANIMATION,
            // makes the swap instant.
            overridePendingTransition(0, 0);

            // Closing here makes the bottom menu swap screens instead of stacking them.
            finish();
        } else {
            menuOfferIcon.setImageResource(R.drawable.gnb_2_off);
        }

        if (menuStoreIcon.equals(currentItem)) {
            menuStoreIcon.setImageResource(R.drawable.gnb_3_on);

            Intent intent = new Intent(BangMainActivity.this, StoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
            overridePendingTransition(0, 0);

            finish();
        } else {
            menuStoreIcon.setImageResource(R.drawable.gnb_3_off);
        }

        if (menuMoreIcon.equals(currentItem)) {
            menuMoreIcon.setImageResource(R.drawable.gnb_4_on);

            Intent intent = new Intent(BangMainActivity.this, MoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
            overridePendingTransition(0, 0);

            finish();
        } else {
            menuMoreIcon.setImageResource(R.drawable.gnb_4_off);
        }

        if (menuShareIcon.equals(currentItem)) {
            menuShareIcon.setImageResource(R.drawable.gnb_5_on);

            // Share is the only menu item that leaves this screen open.
            AppUtils.sendFeedbackEmail(BangMainActivity.this);
        } else {
            menuShareIcon.setImageResource(R.drawable.gnb_5_off);
        }
    }

    /**
     * 카카오 초대링크 요청
     */
    private void sendKakaoInvite(final ShareInfo shareInfo) {
        // A direct invite posts a KakaoLink message when a builder can be made, or otherwise sends
        // the subject to KakaoTalk as plain shared text; both routes log type "0".
        if (shareInfo.isDirect()) {
            kakaoMessageBuilder = null;
            // Null whenever kakaoLink was not obtained in onCreate.
            kakaoMessageBuilder = kakaoLink == null ? null : kakaoLink.createKakaoTalkLinkMessageBuilder();
            if (kakaoMessageBuilder != null) {
                kakaoTalkReady = true;
            }

            if (kakaoTalkReady) {
                try {
                    kakaoMessageBuilder.addText(shareInfo.subject);

                    // Blank text skips addImage, so the message then carries only the subject and
                    // the app button.
                    if (!AppUtils.isBlank(shareInfo.text)) {
                        kakaoMessageBuilder.addImage(shareInfo.text, shareInfo.flags, shareInfo.position);
                    }

                    // The app button carries fixed execute and market parameters for Android and a
                    // fixed execute parameter for iPhone.
                    kakaoMessageBuilder.addAppButton(
                            getString(R.string.kakaolink_appbutton),
                            new AppActionBuilder()
                                    .addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                            .setExecuteParam("execparamkey2=2222")
                                            .setMarketParam("referrer=kakaotalklink")
                                            .build())
                                    .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE.PHONE)
                                            .setExecuteParam("execparamkey2=2222")
                                            .build())
                                    .build());
                    kakaoMessageBuilder.setForwardable(false);
                    kakaoLink.sendMessage(kakaoMessageBuilder, BangMainActivity.this);
                } catch (KakaoParameterException e) {

                }
            } else {
                // Without a builder, the KakaoTalk launch intent is turned into an ACTION_SEND of
                // plain text, so the subject arrives as shared text.
                Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);
                if (intent == null) {
                    showAlert("안내", "카카오톡이 설치 되지 않았습니다.");
                    // Returning here skips the invite log, so a missing app is never reported.
                    return;
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareInfo.subject);
                startActivity(intent);
            }

            // Reached after either branch above unless KakaoTalk was missing.
            sendInviteLog("0", "success");
        } else {
            // The dialog shows the image and target. KakaoTalk is then opened with a plain launch
            // intent, which carries no text, so the subject has to go through the clipboard. Type
            // "1" is logged only when KakaoTalk was launched. A screen already closing (an invite
            // mission finishes it before the reply) has no window left for the dialog.
            if (isFinishing()) {
                return;
            }
            MessageDialog dlg = new MessageDialog(BangMainActivity.this, shareInfo.imagePath, shareInfo.target);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Copied before KakaoTalk opens, so it is on the clipboard when the user
                    // pastes; the toast appears only when copyToClipboard returns true.
                    if (AppUtils.copyToClipboard(BangMainActivity.this, "invite_kakao", shareInfo.subject)) {
                        Toast.makeText(BangMainActivity.this, "친구초대글이 복사되었습니다 \n친구를 선택해서 전송하세요", Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);
                    if (intent == null) {
                        showAlert("안내", "카카오톡이 설치 되지 않았습니다.");
                        return;
                    }

                    startActivity(intent);
                    sendInviteLog("1", "success");
                }
            });
            dlg.show();
        }
    }

    /**
     * Reports one invite attempt: type "0" from the direct route and "1" from the dialog route,
     * and both callers pass "success". The reply is not acted on; a failure only logs a warning.
     */
    private void sendInviteLog(String type, String result) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("type", type);
        builder.put("result", result);

        // Built with AppConfig.INVITE_LOG_PACKET_TOKEN, where the other requests in this class
        // pass the session token.
        RequestParams params = builder.build(AppConfig.INVITE_LOG_PACKET_TOKEN);

        ApiClient.getInstance().requestInviteLog(new ResponseCallback<EmptyResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String code, Object result) {
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.logWarning(message);
            }
        }, params);
    }

    /**
     * Shows the interstitial only if it has finished loading, then finishes at once; an ad still
     * loading is skipped, not waited for.
     */
    private void finishWithAd() {
        if (adView.isLoaded()) {
            adView.show();
        }
        finish();
    }

    private void loadAd() {
        // Emulators are registered as test devices, so they receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // The ad unit id has to be set before loadAd is called, so this order matters.
        adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id2));
        adView.loadAd(adRequest);
        // Close and load-failure only call the base methods; just a successful load is logged.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.logDebug("onAdLoaded");
            }

        });
    }

    /**
     * Any exception from startService is printed and ignored, so the screen still finishes
     * opening.
     */
    private void startBangService() {
        Intent intent = new Intent(this, BangService.class);

        try {
            startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private final long minRefreshInterval = 3000;

    private long lastMissionCheckTime = 0;

    /**
     * Asks the server for one mission and shows it in a GameDialog, or a GameDialog with no
     * mission when none is available. The dialog's result decides what follows: a mission result
     * saves the mission and starts an invite, or handles the mission item; the home and offer
     * results go to those screens.
     */
    public void checkMission() {
        final String token = UserSession.getInstance().getToken();
        String uid = UserSession.getInstance().getUid();

        Logger.logDebug("procCheckMission");
        RequestBuilder builder = new RequestBuilder();

        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        // The key field is the MD5 of the session token, sent along with the token itself.
        builder.put("key", AppUtils.md5(token));

        RequestParams params = builder.build(token);
        // app_name, token and timestamp are put on params after build, outside the RequestBuilder
        // fields.
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());

        Logger.logDebug("procCheckMission request");
        ApiClient.getInstance().requestMissionOne(new ResponseCallback<MissionResponse>() {
            @Override
            public void onStart() {
                BangMainActivity.this.showLoading();
            }

            @Override
            public void onSuccess(String code, Object result) {
                hideLoading();

                final MissionResponse data = (MissionResponse) result;
                Logger.logDebug("procCheckMission response : " + data);
                if (data.isSuccess()) {

                    // The reply is decoded with the same token the request was built with, before
                    // any mission is read from it.
                    data.decodeResult(token);
                    // Null when no mission is available; a dialog is still shown in that case.
                    final Mission mission = data.getAvailableItem(BangMainActivity.this);
                    if (mission != null) {
                        Logger.logDebug("TimePointActivity mission -> " + mission.context);

                        missionDialog = new GameDialog(BangMainActivity.this, mission);
                    } else {
                        Logger.logDebug("TimePointActivity mission -> null");
                        missionDialog = new GameDialog(BangMainActivity.this, null);

                    }

                    missionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            GameDialog dlg = (GameDialog) dialogInterface;
                            Logger.logDebug("dlg.get_result_code() : " + dlg.getResult());
                            // A mission result does nothing when the dialog had no mission.
                            if (dlg.getResult() == GameDialog.RESULT_MISSION) {
                                if (mission != null) {

                                    // An available mission is stored in the local database before
                                    // the invite request goes out, and this screen closes right
                                    // away without waiting for the reply.
                                    if (mission.isAvailable()) {
                                        YDatabaseManager.getInstance().saveMission(mission);
                                        requestKakaoInvite();
                                        finish();
                                    } else {

                                        // Action-complete missions are credited later, so only a
                                        // notice is shown; every other mission type goes to
                                        // ItemHandler.
                                        if (mission.type == Mission.MISSON_TYPE_ACTION_COMPLETE) {
                                            // 미션 완료 검사관련
                                            Toast.makeText(BangMainActivity.this, "미션 성공여부 확인 후 자동 적립 됩니다. ", Toast.LENGTH_SHORT).show();
                                        } else {
                                            ItemHandler.handleItem(BangMainActivity.this, mission);
                                        }

                                    }
                                }
                            } else if (dlg.getResult() == GameDialog.RESULT_HOME) {
                                gotoIntro();
                            } else if (dlg.getResult() == GameDialog.RESULT_OFFER) {
                                gotoOffer();
                            }
                        }
                    });

                    missionDialog.show();
                } else {
                    Logger.logDebug("procCheckMission response : fail");
                    showMessage(data.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed request hides the loader and shows the failure message.
                Logger.logDebug("TimePointActivity api_GetMissionOne Error: " + code + " Message:" + message);
                hideLoading();
                showMessage(message);
            }
        }, params);
    }

    /**
     * NEW_TASK with CLEAR_TOP and SINGLE_TOP returns to an IntroActivity already in the task,
     * clearing the screens above it, instead of stacking a new one; this screen then finishes.
     */
    private void gotoIntro() {
        Intent intent = new Intent(BangMainActivity.this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Same flags and finish as gotoIntro, aimed at OfferActivity.
     */
    private void gotoOffer() {
        Intent intent = new Intent(BangMainActivity.this, OfferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reloads points and invite count into userInfo and redraws the current page. A call within
     * 10000 ms of the last one returns at once: the 0 ms run queued by onResume right after the
     * one from onCreate is dropped. The time is stamped before sending, so a failed request also
     * blocks the next 10 seconds.
     */
    private void refreshUserInfo() {

        if (System.currentTimeMillis() - lastRefreshTime < 10000) {
            return;
        } else {
            lastRefreshTime = System.currentTimeMillis();
        }

        final String token = UserSession.getInstance().getToken();
        RequestBuilder builder = new RequestBuilder();

        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("token", token);
        builder.put("uid", UserSession.getInstance().getUid());

        RequestParams params = builder.build(token);
        // A null from build skips the request entirely.
        if (params != null) {

            params.put("token", token);

            ApiClient.getInstance().requestMyInfo(new ResponseCallback<MyInfoResponse>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String code, Object result) {
                    hideLoading();

                    MyInfoResponse data = (MyInfoResponse) result;

                    // Only a reply that reports success and also decodes with the token updates
                    // userInfo; otherwise nothing changes.
                    if (data.isSuccess() && data.decodeResult(token)) {

                        userInfo.bangTime = data.pointInfo.bangTime;
                        userInfo.totalCash = data.pointInfo.totalCash;
                        UserSession.getInstance().setPushToken(userInfo.totalCash);
                        UserSession.getInstance().setLoginCount(userInfo.bangTime);
                        // data.invite must be a decimal integer string; parseInt throws on
                        // anything else, and the fields below then stay unchanged.
                        userInfo.bangCount = Integer.parseInt(data.invite);

                        userInfo.expiringPoint = data.pointInfo.expiringPoint;
                        userInfo.expiringDate = data.pointInfo.expiringDate;
                        userInfo.inviteCash = data.pointInfo.inviteCash;
                        userInfo.friendActiveCash = data.pointInfo.friendActiveCash;
                        userInfo.offerCash = data.pointInfo.offerCash;

                        // Pushes the new figures to the page being viewed through its fragment's
                        // updateTab.
                        mainPagerAdapter.refreshPage(viewPager.getCurrentItem());
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    hideLoading();

                    Logger.logWarning(message);
                }
            }, params);
        }
    }

    /**
     * Time of the last refreshUserInfo request, read by its 10-second check.
     */
    long lastRefreshTime = 0;

    /**
     * Reposts itself every refreshSeconds * 1000 ms, 20000 ms by default, whether or not it
     * refreshed; onPause removes it and onResume posts it again.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentTab == Tab.MYINFO) {
                refreshUserInfo();
            }
            handler.postDelayed(refreshRunnable, refreshSeconds * 1000);
        }
    };

    /**
     * Fades all four indicators in 0.1 steps every 500 ms: starting at 1.0 it applies 1.0, 0.9,
     * 0.8 and so on, and stops once the value after subtracting is not above 0.2. Depending on
     * float rounding the last applied alpha is about 0.3 or 0.2, so the indicators end faint but
     * visible. Removing pending runs first keeps a restart from onPageSelected from running two
     * fades at once.
     */
    Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(alphaRunnable);

            indicator0.setAlpha(indicatorAlpha);
            indicator1.setAlpha(indicatorAlpha);
            indicator2.setAlpha(indicatorAlpha);
            indicator3.setAlpha(indicatorAlpha);

            indicatorAlpha -= 0.1f;

            if (indicatorAlpha > 0.2f) {
                handler.postDelayed(alphaRunnable, 500);
            }
        }
    };

    /**
     * Closes this screen when a started screen returns RESULT_GO_LEAVE; any other result is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == AppConfig.RESULT_GO_LEAVE) {
            finish();
        }
    }

    @Override
    public void onBannersLoaded(final ArrayList<ImageHolder> aList) {
        // Posted to the handler so the list and adapter change on the main thread, whichever
        // thread delivers the banners.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("*****************************changebanner**************************************");
                // Cleared and refilled in place because bannerAdapter holds this same list; each
                // new item is a copy made by the ImageHolder copy constructor.
                bannerList.clear();
                for (ImageHolder bo : aList) {
                    Logger.logDebug("bo : " + bo.getInner().context);
                    bannerList.add(new ImageHolder(bo));
                }
                if (bannerAdapter != null) {
                    bannerAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    @Override
    public int getBannerKind() {
        // Kind 1, matching the setBannerKind(1) call in onResume.
        return 1;
    }

    long lastBackPressTime = 0;

    /**
     * Two presses within backPressInterval close the screen through finishWithAd; since
     * lastBackPressTime starts at 0, the very first press never does. With presses at 0 and 1500
     * ms the second closes; at 0 and 2500 ms it counts as a new first press. When both review
     * flags are set, a first press shows a ReviewDialog instead of the toast, its dismissal
     * finishes the screen whatever was chosen, and no press time is stored.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime >= backPressInterval) {
            if (UserSession.getInstance().isUserSetReview() && BangApplication.isReviewChecked()) {
                ReviewDialog reviewDialog = new ReviewDialog(BangMainActivity.this, UserSession.getInstance().getReviewTitle(), UserSession.getInstance().getReviewContext());
                reviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ReviewDialog reviewDialog = (ReviewDialog) dialog;
                        // Only GO_REVIEW marks the review checked and opens the store page for
                        // this package.
                        if (reviewDialog.getResult() == ReviewDialog.GO_REVIEW) {
                            BangApplication.setReviewChecked();
                            AppUtils.openMarket(BangMainActivity.this, getPackageName());
                        }
                        finish();
                    }
                });

                reviewDialog.show();
            } else {

                lastBackPressTime = System.currentTimeMillis();

                Toast.makeText(getApplicationContext(), "한번 더 누르시면 종료 됩니다", Toast.LENGTH_SHORT).show();
            }
        } else {
            finishWithAd();
        }
    }

    /**
     * Binds the five icons and sends every tap to selectMenu with the tapped view; home starts
     * highlighted to match pager page 0.
     */
    private void initMenu() {
        menuHomeIcon = (ImageView) findViewById(R.id.item_0);
        menuOfferIcon = (ImageView) findViewById(R.id.item_1);
        menuStoreIcon = (ImageView) findViewById(R.id.item_2);
        menuMoreIcon = (ImageView) findViewById(R.id.item_3);
        menuShareIcon = (ImageView) findViewById(R.id.item_4);

        menuHomeIcon.setImageResource(R.drawable.gnb_1_on);

        menuHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenu((ImageView) v);
            }
        });

        menuOfferIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenu((ImageView) v);
            }
        });

        menuStoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenu((ImageView) v);
            }
        });

        menuMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenu((ImageView) v);
            }
        });

        menuShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenu((ImageView) v);
            }
        });
    }

    /**
     * Builds the screen in order: ad, user info, indicators and their fade, menu, refresh loop,
     * banner cards, pager, KakaoLink, log folder cleanup and the background service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_main);

        adView = new InterstitialAd(this);

        Intent intent = getIntent();
        // finish() does not return, so the rest of the setup below still runs for a screen opened
        // only to close.
        if (intent.getBooleanExtra("close", false)) {
            finish();
        }

        loadAd();

        isActive = true;

        // Created before the refresh loop is posted below, because refreshUserInfo writes into it.
        userInfo = new InviteStats();

        viewPager = (ViewPager)findViewById(R.id.viewpager);

        nameText = (TextView)findViewById(R.id.name);

        nameText.setText(UserSession.getInstance().getNickname());
        catfootView = (ImageView) findViewById(R.id.catfoot);

        indicator0 = (ImageView) findViewById(R.id.indicator0);
        // Marks page 0 as the selected page at start.
        indicator0.setBackgroundColor(Color.BLACK);

        // The fade is posted before indicator1–3 are looked up; its first run is 500 ms later,
        // after onCreate has assigned them.
        handler.postDelayed(alphaRunnable, 500);

        indicator1 = (ImageView) findViewById(R.id.indicator1);
        indicator2 = (ImageView) findViewById(R.id.indicator2);
        indicator3 = (ImageView) findViewById(R.id.indicator3);

        initMenu();
        // Queued with no delay, so the first refresh runs after onCreate returns.
        handler.postDelayed(refreshRunnable, 0);

        // Current banners at start; later lists replace them through onBannersLoaded.
        bannerList = BannerManager.getInstance(this).getBanners(this);

        // second view
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe);

        inviteButton = (ImageView) findViewById(R.id.invite);
        inviteButton.setVisibility(View.VISIBLE);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInviteLink();
            }
        });

        bannerAdapter = new BannerAdapter(BangMainActivity.this, bannerList);
        swipeView.setAdapter(bannerAdapter);

        swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // A fling rotates the list: the top card moves to the end, so the cards cycle and
                // the list keeps its size. The new top card is logged as viewed. If the fling
                // followed a manual drag, the auto-fling is rescheduled for a full
                // refreshBannerTime interval.
                ImageHolder holder = bannerList.remove(0);
                bannerList.add(holder);

                bannerAdapter.notifyDataSetInvalidated();

                ImageHolder currentItem = bannerList.get(0);
                ContentViewLog.getInstance(BangMainActivity.this).logView(currentItem.getInner().index, 1);

                if (bannerScrolling) {
                    handler.removeCallbacks(bannerRunnable);
                    handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);

                    bannerScrolling = false;
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Any drag marks a manual scroll and cancels the pending auto-fling until
                // removeFirstObjectInAdapter posts it again.
                swipeView.getSelectedView();
                bannerScrolling = true;

                handler.removeCallbacks(bannerRunnable);
                Logger.logDebug("onScrollonScrollonScrollonScrollonScrollonScrollonScrollonScrollonScroll");
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void onLeftCardExit(Object dataObject) {

            }

            @Override
            public void onRightCardExit(Object dataObject) {

            }
        });

        swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // itemPosition indexes bannerList directly; the click is logged with kind 1 before
                // the item is launched.
                ImageHolder holder = bannerList.get(itemPosition);
                ContentViewLog.getInstance(BangMainActivity.this).logClick(holder.getInner().index, 1);
                Logger.launchItem(BangMainActivity.this, holder.getInner());
            }
        });

        // The adapter also implements OnPageChangeListener and is passed to addOnPageChangeListener as well,
        // so indicators follow page changes.
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mainPagerAdapter);

        viewPager.addOnPageChangeListener(mainPagerAdapter);

        try {
            // If this throws, kakaoLink stays null and invites use the launch-intent route.
            kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
        } catch (KakaoParameterException e) {
        }

        // Deletes the whole log folder once it is above the size limit.
        if (!Logger.isFolderSizeBelowLimit(Logger.STORAGE_NAME)) {
            Logger.deleteFolder(Logger.STORAGE_NAME);
        }

        startBangService();
    }

    /**
     * Picks selectLeft() or selectRight() on the top card at random. nextInt() % 2 is -1 for odd negatives, e.g. -3 %
     * 2 = -1, which lands in the else branch, so each branch still gets about half. It reschedules
     * even when there is no top card.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            Random rand = new Random();

            if (swipeView != null && swipeView.getTopCardListener() != null) {
                if (rand.nextInt() % 2 == 0) {
                    swipeView.getTopCardListener().selectLeft();
                } else {
                    swipeView.getTopCardListener().selectRight();
                }
            }
            handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);
        }
    };
    /**
     * Set by onScroll during a drag and cleared when the fling that follows rotates the list.
     */
    boolean bannerScrolling = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the refresh and auto-fling loops while the screen is not in front; alphaRunnable
        // is left to run out on its own.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(bannerRunnable);
        BannerManager.getInstance(this).release();

        if (missionDialog != null) {
            // hide() only hides the window and does not dismiss it, so the result listener does
            // not run here.
            missionDialog.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the refresh at once and the auto-fling after one full refreshBannerTime
        // interval.
        handler.postDelayed(refreshRunnable, 0);

        handler.postDelayed(bannerRunnable, AppConfig.refreshBannerTime * 1000);

        BannerManager.getInstance(this).setBannerKind(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies the invite URL, then offers the nickname and URL as plain text through the system
     * chooser. Any exception is swallowed, so a failure after the copy leaves only the copy and
     * its message.
     */
    public void shareInviteLink() {
        try {
            String inviteUrl = UserSession.getInstance().getInviteUrl();

            AppUtils.copyToClipboard(this, "_bang_my_invite_url", inviteUrl);

            showMessage("친구초대 링크가 복사 되었습니다");

            StringBuffer buffer = new StringBuffer();
            buffer.append(UserSession.getInstance().getNickname());
            buffer.append(" 님이 초대합니다.");
            buffer.append("\n");
            buffer.append(inviteUrl);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "선택해 주세요.^^"));
        } catch (Exception e) {

        }
    }

    protected void showAlert(String title, String message) {
        MessageDialog dlg = new MessageDialog(this, title, message);
        dlg.show();
    }

    /**
     * Sends the cached ShareInfo while it reports recently shared; otherwise fetches a new one,
     * caches it and sends it. A failed or unsuccessful reply sends nothing.
     */
    public void requestKakaoInvite() {
        if (kakaoInviteMessage != null && kakaoInviteMessage.isRecentlyShared()) {
            sendKakaoInvite(kakaoInviteMessage);
        } else {
            final String token = UserSession.getInstance().getToken();
            RequestBuilder builder = new RequestBuilder();

            builder.put("app_name", AppConfig.APP_NAME);
            builder.put("version", UserSession.getInstance().getVersionName());
            builder.put("version_code", UserSession.getInstance().getVersionCode());
            builder.put("token", token);
            builder.put("uid", UserSession.getInstance().getUid());

            RequestParams params = builder.build(token);
            params.put("token", token);

            ApiClient.getInstance().requestKakaoInvite(new ResponseCallback<KakaoInviteResponse>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String code, Object result) {
                    hideLoading();
                    KakaoInviteResponse kakaoResponse = (KakaoInviteResponse) result;
                    if (kakaoResponse.isSuccess()) {
                        kakaoInviteMessage = kakaoResponse.getKakaoData();
                        sendKakaoInvite(kakaoInviteMessage);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    hideLoading();
                    Logger.logWarning(message);
                }
            }, params);
        }
    }

    /**
     * Builds four MyPageFragment pages by position. onPageSelected(int) greys all indicators, blackens the one
     * at position, resets alpha and restarts the fade. A position outside 0–3 leaves all four
     * grey.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new MyPageFragment; FragmentPagerAdapter keeps created
            // fragments in the manager, so getItem runs again for a position only when its
            // fragment is not found there.
            return MyPageFragment.newInstance(position, null);
        }

        @Override
        public int getCount() {
            return FRAGMENT_SIZE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 0xffbdbdbd is the opaque grey for unselected pages and 0xff000000 the opaque black
            // for the selected one.
            indicator0.setBackgroundColor(0xffbdbdbd);
            indicator1.setBackgroundColor(0xffbdbdbd);
            indicator2.setBackgroundColor(0xffbdbdbd);
            indicator3.setBackgroundColor(0xffbdbdbd);

            indicatorAlpha = 1.0f;
            switch (position) {
                case 0:
                    indicator0.setBackgroundColor(0xff000000);
                    break;
                case 1:
                    indicator1.setBackgroundColor(0xff000000);
                    break;
                case 2:
                    indicator2.setBackgroundColor(0xff000000);
                    break;
                case 3:
                    indicator3.setBackgroundColor(0xff000000);
                    break;
            }

            // Posted after alpha is reset to 1.0, so the fade restarts from full; alphaRunnable
            // removes any pending run first.
            handler.post(alphaRunnable);

            // Looks the fragment up by index in getFragments(). A missing fragment or failed cast is
            // ignored, so the tab is simply not updated.
            try {
                ((MyPageFragment) (getSupportFragmentManager().getFragments()).get(position)).updateTab(position);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Same lookup as onPageSelected, so it depends on getFragments() listing the pages in
         * position order; an exception leaves the page unrefreshed.
         */
        public void refreshPage(int position) {
            try {
                ((MyPageFragment) (getSupportFragmentManager().getFragments()).get(position)).updateTab(position);
            } catch (Exception e) {
            }
        }
    }
}
