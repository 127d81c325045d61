/*
 * Tests the More tab and the screens it opens, reached the way a user reaches them. openMore joins
 * a device on the server, lets the intro log in, waits for the main screen to load my info and
 * taps the tab. next() then replays each started intent into a built activity of the expected
 * class, so chains such as More to Setting to a nickname or withdrawal screen are walked one step
 * at a time. Taps go through click, which idles the main looper afterwards, and server results are
 * awaited with waitFor or dialog before the tests check the server's record, the preferences and
 * the started intents.
 */
package activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssg.bang.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.db.YDatabaseManager;
import global.AppConfig;
import global.Logger;
import global.UserSession;
import server.ApiServer;
import support.AppTestCase;

public class MoreActivityTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** From the app's start: the joined device logs in, the main screen loads my info, then More. */
    private MoreActivity openMore(String nickname) {
        return openMore(nickname, 0);
    }

    private MoreActivity openMore(String nickname, int points) {
        // Points are set on the server's member record before login, so my info shows them.
        joinDevice(nickname).points = points;
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The intro finishes once the login has moved on to the main screen.
        waitFor("the main screen", intro::isFinishing);
        BangMainActivity main = next(intro, BangMainActivity.class);
        // The tab is tapped only after the push token is set in the session, the signal used here
        // that my info has loaded.
        waitFor("my info", () -> UserSession.getInstance().getPushToken() != null);
        // item_3 in the main screen's menu opens More.
        click(main, R.id.item_3);
        return next(main, MoreActivity.class);
    }

    private static Intent nextIntent(Activity from) {
        // Pops the next started intent. Each call consumes one, so checks must read intents in the
        // order they were started.
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextIntent(from);
        // Fails with the class that was actually started, before an activity of the wrong type is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SettingActivity openSetting(MoreActivity more) {
        click(more, R.id.relay_setting);
        return next(more, SettingActivity.class);
    }

    private static View row(SettingActivity setting, int position) {
        ListView list = setting.findViewById(R.id.recycler);
        // Rows of the list exist only after the shadow lays out its items.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static void clickRow(SettingActivity setting, int position) {
        // The tap goes to the row's rec_scale child rather than to the row itself.
        click(row(setting, position).findViewById(R.id.rec_scale));
    }

    private static int toggleIcon(SettingActivity setting) {
        ImageView toggle = row(setting, 1).findViewById(R.id.window_onoff);
        // Row 1 holds the window toggle, and the resource id its icon was made from tells on from
        // off.
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    private static Dialog dialog(String message) {
        // Polls until the latest dialog is showing with exactly this guide text, so an older or
        // already dismissed dialog is not taken for it.
        waitFor("the dialog \"" + message + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView guide = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvGuide);
            return guide != null && message.equals(guide.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** A tap, then the main looper runs what the tap posted (ButterKnife takes taps again after that). */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void press(Dialog dialog, int button) {
        click(dialog.findViewById(button));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String config(String key) {
        // Expected URLs and addresses are read from the catalogue's ui_config, so the tests follow
        // whatever the server hands out.
        return server.catalogue().getAsJsonObject("ui_config").get(key).getAsString();
    }

    private String aid() {
        return UserSession.getInstance().getAndroidId();
    }

    /** An empty name is refused with the code's message; a typed one is changed and shows on the main screen. */
    private void changeNickname(MoreActivity more, Activity nick, int field, int submit, String name) {
        // The first tap with the field empty is refused on the device, and no request reaches the
        // server.
        click(nick, submit);
        assertEquals("새로운 닉네임을 올바르게 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log("/member/nickname_change/data").isEmpty());
        ((EditText) nick.findViewById(field)).setText(name);
        click(nick, submit);
        // Confirming the done dialog finishes the nickname screen, and the server then holds the
        // new name.
        press(dialog("완료되었습니다."), R.id.btn1);
        assertTrue(nick.isFinishing());
        assertEquals(name, server.member(aid()).nickname);

        // Back from More starts the main screen, which shows the new name.
        more.onBackPressed();
        assertEquals(name, text(next(more, BangMainActivity.class), R.id.name));
    }

    @Test
    public void moreScreenShowsTheVersionAndOpensItsItems() {
        MoreActivity more = openMore("더보기");
        // 1.0.0 is the version name the test build reports.
        assertEquals("1.0.0", text(more, R.id.version));

        click(more, R.id.relay_setting);
        assertEquals(SettingActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        click(more, R.id.notice);
        assertEquals(NoticeActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        click(more, R.id.update);
        Intent market = nextIntent(more);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // When an app handles it, the update row opens the store's market URI.
        assertEquals("market://details?id=com.ssg.bang", market.getDataString());
        click(more, R.id.relay_contacts);
        assertEquals("mailto:" + config("ad_email"), nextIntent(more).getDataString());

        click(more, R.id.item_2);
        assertEquals(StoreActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        // The store tab closes More as it opens.
        assertTrue(more.isFinishing());
    }

    /** A phone with a web browser but no store app, whose screens fail to start what nothing handles. */
    static void phoneWithoutAStore() {
        // The browser handles only https views, so nothing resolves a market URI.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);
        // checkActivities(true) makes a start that nothing resolves throw, as on a device, so the
        // screens' fallback paths run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void withoutAStoreAppTheUpdateRowOpensTheStoresWebPage() {
        MoreActivity more = openMore("업데이트");
        phoneWithoutAStore();
        click(more, R.id.update);
        // After the market start fails, the row falls back to the store's https page for the same
        // id.
        assertEquals("https://play.google.com/store/apps/details?id=com.ssg.bang", nextIntent(more).getDataString());
    }

    @Test
    public void settingsSwitchSavingForTheServiceAndOpenTheirScreens() {
        SettingActivity setting = openSetting(openMore("설정"));
        // The window setting starts out on.
        assertEquals(R.drawable.setting_on, toggleIcon(setting));

        // A tap on row 1 turns the window off in the database and swaps the icon; a second tap
        // turns it back on.
        clickRow(setting, 1);
        assertFalse(YDatabaseManager.getInstance().isWindowOn());
        assertEquals(R.drawable.setting_off, toggleIcon(setting));
        clickRow(setting, 1);
        assertTrue(YDatabaseManager.getInstance().isWindowOn());

        // Indexed by row. Row 1 is the toggle, hence null and left out of the loop below.
        Class<?>[] screens = {NickNameNewActivity.class, null, WebviewTermActivity.class, WebviewPrivacyActivity.class,
                WidthdrawNewActivity.class};
        for (int row : new int[] {0, 2, 3, 4}) {
            clickRow(setting, row);
            assertEquals(screens[row].getName(), nextIntent(setting).getComponent().getClassName());
        }
    }

    @Test
    public void pagesLoadTheServerUrlsAndAMarketLinkLeaves() {
        // guide_url_20 is added to the catalogue before openMore, so the usage guide screen loads
        // it.
        server.catalogue().getAsJsonObject("ui_config").addProperty("guide_url_20", ApiServer.BASE_URL + "/page/help");
        MoreActivity more = openMore("안내");
        click(more, R.id.notice);
        NoticeActivity notice = next(more, NoticeActivity.class);
        assertEquals(config("notice_url"), url(notice));
        SettingActivity setting = openSetting(more);
        clickRow(setting, 2);
        assertEquals(config("service_term_url"), url(next(setting, WebviewTermActivity.class)));
        clickRow(setting, 3);
        assertEquals(config("privacy_term_url"), url(next(setting, WebviewPrivacyActivity.class)));
        // Both guide screens are built directly rather than reached by a tap.
        assertEquals(config("guide_url"), url(Robolectric.buildActivity(GuideActivity.class).setup().get()));
        assertEquals(config("guide_url_20"), url(Robolectric.buildActivity(UsageGuideActivity.class).setup().get()));

        WebView web = notice.findViewById(R.id.webview);
        // Passing a market link to the notice page's WebViewClient hands it to another app and
        // closes the notice screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game");
        assertEquals("market://details?id=com.example.game", nextIntent(notice).getDataString());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void newNicknameIsRefusedWhenEmptyAndOtherwiseShownOnTheMainScreen() {
        MoreActivity more = openMore("옛이름");
        SettingActivity setting = openSetting(more);
        clickRow(setting, 0);
        NickNameNewActivity nick = next(setting, NickNameNewActivity.class);
        assertEquals("옛이름", text(nick, R.id.nick_old));
        // The new-style screen's field and submit ids are passed in, so changeNickname serves both
        // nickname screens.
        changeNickname(more, nick, R.id.nick_new, R.id.relay_confirm_back, "새 이름");
    }

    @Test
    public void nicknameTheServerRefusesShowsItsMessage() {
        SettingActivity setting = openSetting(openMore("긴이름"));
        clickRow(setting, 0);
        NickNameNewActivity nick = next(setting, NickNameNewActivity.class);
        ((EditText) nick.findViewById(R.id.nick_new)).setText("이십자를넘는아주아주아주아주긴닉네임입니다");
        click(nick, R.id.relay_confirm_back);

        // The request is logged first, so the refusal below comes from the server's answer and not
        // a check on the device.
        waitFor("the refusal", () -> !server.log("/member/nickname_change/data").isEmpty());
        waitFor("its message", () -> "닉네임은 20자 이내로 입력해주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nick.isFinishing());
        assertEquals("긴이름", server.member(aid()).nickname);
    }

    @Test
    public void withdrawalNeedsConsentThenRemovesTheMemberAndTheDeviceIsNewAgain() {
        // 12345 points are shown with a thousands separator as 12,345.
        SettingActivity setting = openSetting(openMore("탈퇴", 12345));
        clickRow(setting, 4);
        WidthdrawNewActivity withdraw = next(setting, WidthdrawNewActivity.class);
        assertEquals("탈퇴님의 현재포인트", text(withdraw, R.id.current_title));
        assertEquals("12,345", text(withdraw, R.id.current_point));

        // Without the consent box ticked, confirm is refused.
        click(withdraw, R.id.relay_confirm_back);
        assertEquals("먼저 탈퇴 동의해 주세요.", ShadowToast.getTextOfLatestToast());
        click(withdraw, R.id.check);
        click(withdraw, R.id.relay_confirm_back);
        // The first dialog asks for confirmation; the completion dialog follows once the server
        // has removed the member.
        press(ShadowDialog.getLatestDialog(), R.id.btn1);
        press(dialog("탈퇴가 완료되었습니다."), R.id.btn1);

        assertNull(server.member(aid()));
        // Withdrawal empties the app's preferences file, and the restart intent to the main screen
        // has close set.
        assertTrue(app.getSharedPreferences(AppConfig.APP_NAME, 0).getAll().isEmpty());
        assertEquals(400, shadowOf(withdraw).getResultCode());
        Intent restart = nextIntent(withdraw);
        assertEquals(BangMainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("close", false));

        // With the preferences gone the device counts as new, so the intro offers the join button
        // again.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View join = intro.findViewById(R.id.com_kakao_login);
        waitFor("the join button", () -> join.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withKakaoTalkInstalledTheUnlinkRunsBeforeTheWithdrawal() {
        // A launcher ResolveInfo for AppConfig.KAKAO_TALK_PACKAGE_NAME makes the app see that
        // package as installed, which sends withdrawal through the unlink step first.
        ResolveInfo talk = new ResolveInfo();
        talk.activityInfo = new ActivityInfo();
        talk.activityInfo.packageName = AppConfig.KAKAO_TALK_PACKAGE_NAME;
        talk.activityInfo.name = "com.kakao.talk.Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, talk);

        SettingActivity setting = openSetting(openMore("카톡"));
        clickRow(setting, 4);
        WidthdrawNewActivity withdraw = next(setting, WidthdrawNewActivity.class);
        click(withdraw, R.id.check);
        click(withdraw, R.id.relay_confirm_back);
        press(ShadowDialog.getLatestDialog(), R.id.btn1);

        // The unlink path ends in the same completion dialog and member removal.
        press(dialog("탈퇴가 완료되었습니다."), R.id.btn1);
        assertNull(server.member(aid()));
    }

    @Test
    public void accountScreenChangesTheNicknameOnTheOldScreen() {
        MoreActivity more = openMore("옛계정");
        // mysetting_menu opens the older account screen.
        click(more, R.id.mysetting_menu);
        AccountActivity account = next(more, AccountActivity.class);
        click(account, R.id.nickname_change);
        NickNameActivity nick = next(account, NickNameActivity.class);
        assertEquals("옛계정", text(nick, R.id.cur_nickname));
        changeNickname(more, nick, R.id.new_nickname, R.id.nick_change, "새계정");
    }

    @Test
    public void oldWithdrawalPassesItsResultUpAndClosesMore() {
        MoreActivity more = openMore("옛탈퇴");
        click(more, R.id.mysetting_menu);
        // More starts the account screen for a result with request code 200, which the last step
        // feeds back to it.
        ShadowActivity.IntentForResult toAccount = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(200, toAccount.requestCode);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, toAccount.intent).setup().get();
        click(account, R.id.withdraw);
        // Peeked rather than popped, so next() below still finds it and receiveResult can reuse
        // the same intent.
        Intent toWithdraw = shadowOf(account).peekNextStartedActivity();
        WidthdrawActivity withdraw = next(account, WidthdrawActivity.class);

        // Confirming before consent is refused after the dialog, and no leave request reaches the
        // server.
        click(withdraw, R.id.withdraw);
        press(ShadowDialog.getLatestDialog(), R.id.btn1);
        assertEquals("먼저 탈퇴 동의해 주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log("/member/member_leave/data").isEmpty());

        click(withdraw, R.id.check);
        click(withdraw, R.id.withdraw);
        press(ShadowDialog.getLatestDialog(), R.id.btn1);
        press(dialog("탈퇴가 완료되었습니다."), R.id.btn1);
        assertTrue(withdraw.isFinishing());
        assertNull(server.member(aid()));
        assertTrue(app.getSharedPreferences(AppConfig.APP_NAME, 0).getAll().isEmpty());

        // Results are passed back by hand: the withdrawal's result closes the account screen,
        // whose result in turn closes More.
        shadowOf(account).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), null);
        assertTrue(account.isFinishing());
        shadowOf(more).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void morePointScreenFromItsManifestEntryRunsItsMenu() {
        Intent intent = new Intent(app, MorePointActivity.class);
        // Resolving the explicit intent shows the activity is declared in the manifest.
        assertEquals(MorePointActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        MorePointActivity screen = Robolectric.buildActivity(MorePointActivity.class, intent).setup().get();
        ImageView offer = screen.findViewById(R.id.item_1);
        // item_1 shows its on icon on this screen.
        assertEquals(R.drawable.gnb_2_on, shadowOf(offer.getDrawable()).getCreatedFromResId());

        click(screen, R.id.item_3);
        assertEquals(MoreActivity.class.getName(), nextIntent(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreHoldsTheMyInfoStoreEtcAndHelpViews() {
        MoreActivity more = openMore("내정보", 4321);
        TextView point = more.findViewById(R.id.total_point);
        // 4321 points appear as 4,321 once my info arrives.
        waitFor("my info", () -> "4,321".equals(point.getText().toString()));
        assertEquals("내정보", text(more, R.id.nickname));
        assertEquals("0", text(more, R.id.total_invite));
        // More's own web view loads help_url.
        assertEquals(config("help_url"), url(more));

        click(more, R.id.my_info_banner_image);
        assertEquals(server.catalogue().getAsJsonObject("myinfo").getAsJsonObject("banner").get("link").getAsString(),
                nextIntent(more).getDataString());
        click(more, R.id.invite_link_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the invite link puts the session's invite URL on the clipboard and opens a share
        // chooser.
        assertEquals(UserSession.getInstance().getInviteUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, nextIntent(more).getAction());
        click(more, R.id.invite_kakao);
        // This invite button hands off to the main screen.
        assertEquals(BangMainActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        click(more, R.id.cash_out1);
        Intent cashOut = nextIntent(more);
        assertEquals(CashOutActivity.class.getName(), cashOut.getComponent().getClassName());
        // cash_out1 passes 30000 as a string extra.
        assertEquals("30000", cashOut.getStringExtra("out_cash"));

        click(more, R.id.notice_menu);
        assertEquals(NoticeActivity.class.getName(), nextIntent(more).getComponent().getClassName());
        click(more, R.id.qna_menu);
        Intent qna = nextIntent(more);
        assertEquals("mailto:" + config("customer_email"), qna.getDataString());
        // The mail body of the question row includes the nickname.
        assertTrue(qna.getStringExtra(Intent.EXTRA_TEXT).contains("닉네임 : 내정보"));
        click(more, R.id.ss_email);
        assertEquals("mailto:" + config("ad_email"), nextIntent(more).getDataString());
    }

    @Test
    public void myInfoSendsTheDebugLogThroughItsHiddenButton() throws Exception {
        MoreActivity more = openMore("로그");
        View send = more.findViewById(R.id.send_log);
        // The send button is hidden, but performClick still runs its handler.
        assertEquals(View.GONE, send.getVisibility());

        click(send);
        // With no log file yet, sending is refused with a dialog.
        press(dialog("로그가 생성되지 않았습니다. 스크린 온/오프를 몇번 수행 해주세요.(100)"), R.id.btn1);
        File log = new File(Logger.getLogFilePath());
        log.getParentFile().mkdirs();
        // A two-line log is written where Logger reads it, after its folder is created.
        Files.write(log.toPath(), "screen off\nscreen on\n".getBytes(StandardCharsets.UTF_8));
        click(send);

        dialog("로그가 전송되었습니다. 감사합니다.");
        Map<String, String> sent = server.log("/app/app_debug_log/data").get(0);
        // The log body is sent unchanged together with the uid, and the file is deleted after
        // sending.
        assertEquals("screen off\nscreen on\n", sent.get("log"));
        assertEquals(UserSession.getInstance().getUid(), sent.get("uid"));
        assertFalse(log.exists());
    }
}
