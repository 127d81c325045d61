/*
 * Tests sign-up from the intro screen to a logged-in main screen. phoneReady sets the telephony
 * state, intro waits for the join button, openJoin taps it, and resume builds JoinActivity from
 * the started intent and waits for a fresh joincheck request and its hint text. The tests then
 * fill in the nickname, inviter and both agreements through fillIn, and check the member the
 * server created, the session the app stored, refusals shown as toasts, and the dialog shown when
 * the server is down. otherMember supplies server accounts that belong to another device, used as
 * inviters or as holders of a taken nickname.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ssg.bang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import application.BangApplication;
import global.UserSession;
import server.ApiServer;
import support.AppTestCase;

public class JoinActivityTest extends AppTestCase {

    /**
     * A ready SIM with a line number lets the intro start the join screen. An absent SIM with a
     * null number makes it refuse with a toast.
     */
    private static void phoneReady(boolean ready) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(tm).setLine1Number(ready ? "01012345678" : null);
    }

    /** The intro of a new device, once it shows the join button. */
    private static IntroActivity intro() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View join = intro.findViewById(R.id.com_kakao_login);
        // The button turns visible asynchronously, so it is polled rather than read once after
        // setup.
        waitFor("the join button", () -> join.getVisibility() == View.VISIBLE);
        return intro;
    }

    /** Taps the join button and opens the sign-up screen from the intent the intro started. */
    private static JoinActivity openJoin() {
        phoneReady(true);
        IntroActivity intro = intro();
        intro.findViewById(R.id.com_kakao_login).performClick();
        // The intent the intro started is replayed into a new JoinActivity, so the extras the
        // intro set reach the join screen.
        return resume(shadowOf(intro).getNextStartedActivity());
    }

    private static JoinActivity resume(Intent intent) {
        // The count is taken before building, so the wait needs a joincheck newer than any earlier
        // one. resume can run twice for the same device within one test.
        int checks = server.log("/join/joincheck/data").size();
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
        // Both the logged request and the filled invite_desc are needed, because the hint text is
        // set only after the response is handled.
        waitFor("the join hints", () -> server.log("/join/joincheck/data").size() > checks
                && text(join, R.id.invite_desc).length() > 0);
        return join;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static ApiServer.Member otherMember(String nickname) {
        // The member joinDevice returns is given an aid other than this device's, so it acts as an
        // existing account and not as the phone under test.
        ApiServer.Member member = joinDevice(nickname);
        member.aid = "other-device";
        return member;
    }

    @Test
    public void joinButtonOpensTheSignUpScreen() {
        phoneReady(true);
        IntroActivity intro = intro();
        intro.findViewById(R.id.com_kakao_login).performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), next.getComponent().getClassName());
        // The id extra is empty for a join started from the button, and the intro finishes after
        // starting the join screen.
        assertEquals("", next.getStringExtra("kakao_id"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void phoneWithoutSimCannotJoin() {
        phoneReady(false);
        IntroActivity intro = intro();
        intro.findViewById(R.id.com_kakao_login).performClick();

        assertEquals("가입할 수 없는 폰 입니다.", ShadowToast.getTextOfLatestToast());
        // Without a SIM, no activity starts and the intro stays open.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void signUpScreenShowsTheServerHints() {
        JoinActivity join = openJoin();

        // Each hint is compared with the catalogue's join object, so a change to the catalogue
        // changes the expected text.
        JsonObject hints = server.catalogue().getAsJsonObject("join");
        assertEquals(hints.get("recommend_desc").getAsString(), text(join, R.id.invite_desc));
        assertEquals(hints.get("posting_desc").getAsString(), text(join, R.id.posting_desc));
        assertEquals(hints.get("recommend_hint").getAsString(),
                ((EditText) join.findViewById(R.id.edtInvite)).getHint().toString());
    }

    @Test
    public void storedInviterIsFilledInAndTheServerReferrerHinted() {
        BangApplication.saveInviteNickname("저장된친구");
        JoinActivity join = openJoin();
        EditText invite = join.findViewById(R.id.edtInvite);
        // An inviter nickname saved before the screen opens is put into the field as text.
        assertEquals("저장된친구", invite.getText().toString());

        // Once the server records a referrer for this phone number, a second resume shows that
        // nickname as the hint and leaves the field empty. The server's referrer is used in place
        // of the stored one.
        server.refer(UserSession.getInstance().getPhoneNumber(), otherMember("초대한친구"));
        join = resume(join.getIntent());
        invite = join.findViewById(R.id.edtInvite);
        assertEquals("초대한친구", invite.getHint().toString());
        assertEquals("", invite.getText().toString());
    }

    @Test
    public void agreementsToggleAndTheTitlesOpenTheTerms() {
        JoinActivity join = openJoin();
        ImageView check = join.findViewById(R.id.use_term_check_image);
        click(join, R.id.use_term_check_image);
        // Each tap swaps the agree image. resource reads which mipmap the bitmap was made from, so
        // the waits compare resource ids, not pixels.
        waitFor("the agreed image", () -> resource(check) == R.mipmap.btn_agree_on);
        click(join, R.id.use_term_check_image);
        waitFor("the image off again", () -> resource(check) == R.mipmap.btn_agree_off);

        assertOpensPage(join, R.id.use_term_title, WebviewTermActivity.class, R.string.more_usage_rule, "service_term_url");
        assertOpensPage(join, R.id.privacy_term_title, WebviewPrivacyActivity.class, R.string.more_private_info,
                "privacy_term_url");
    }

    private static void assertOpensPage(JoinActivity join, int link, Class<? extends Activity> page, int title,
            String url) {
        click(join, link);
        // The started intent is built into the page activity, so its title can be checked against
        // the string resource and its loaded URL against ui_config.
        Activity shown = Robolectric.buildActivity(page, shadowOf(join).getNextStartedActivity()).setup().get();
        assertEquals(shown.getString(title), text(shown, R.id.title));
        assertEquals(server.catalogue().getAsJsonObject("ui_config").get(url).getAsString(),
                shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static int resource(ImageView view) {
        // Returns 0 for any drawable that is not a bitmap, so waitFor keeps polling instead of
        // failing on a cast.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /**
     * Types both fields, ticks both agreements and taps join. Both agreements start off, so one
     * click each turns them on.
     */
    private static void fillIn(JoinActivity join, String nickname, String recommender) {
        ((EditText) join.findViewById(R.id.edtNickname)).setText(nickname);
        ((EditText) join.findViewById(R.id.edtInvite)).setText(recommender);
        click(join, R.id.use_term_check_image);
        click(join, R.id.privacy_term_check_image);
        click(join, R.id.join_try_layout);
    }

    @Test
    public void signUpCreatesTheMemberAndALaterStartLogsIn() {
        ApiServer.Member friend = otherMember("추천친구");
        JoinActivity join = openJoin();
        // The nickname is padded with spaces, and the server stores it without them.
        fillIn(join, " 새회원 ", "추천친구");
        waitFor("the main screen", () -> join.isFinishing());

        ApiServer.Member member = server.member(UserSession.getInstance().getAndroidId());
        assertEquals("새회원", member.nickname);
        assertEquals(friend.uid, member.recommenderUid);
        // The recommender is credited 500 points for the new member.
        assertEquals(500, friend.points);
        // The server's record and the app's session must agree on device ids, token and uid.
        assertEquals(UserSession.getInstance().getDeviceIds(), member.sim);
        assertEquals(member.token, UserSession.getInstance().getToken());
        assertEquals(member.uid, UserSession.getInstance().getUid());
        assertTrue(BangApplication.isJoinChecked());
        assertEquals(BangMainActivity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // A new intro on the same device logs in instead of offering join. The second logged login
        // returns result 0 and the main screen starts.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor("the login", () -> intro.isFinishing());
        assertEquals("0", server.log("/member/login/data").get(1).get("result"));
        assertEquals(BangMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpNeedsBothAgreementsAndANickname() {
        JoinActivity join = openJoin();
        // With no agreement ticked, join is refused.
        click(join, R.id.join_try_layout);
        assertEquals("이용약관에 동의해주세요.", ShadowToast.getTextOfLatestToast());

        click(join, R.id.use_term_check_image);
        click(join, R.id.join_try_layout);
        // One agreement is not enough; the same message comes again.
        assertEquals("이용약관에 동의해주세요.", ShadowToast.getTextOfLatestToast());

        click(join, R.id.privacy_term_check_image);
        ((EditText) join.findViewById(R.id.edtNickname)).setText("  ");
        click(join, R.id.join_try_layout);
        assertEquals("닉네임을 올바르게 입력해주세요.", ShadowToast.getTextOfLatestToast());
        // None of these refusals sent a join request.
        assertTrue(server.log("/join/join/data").isEmpty());
    }

    @Test
    public void takenNicknameIsRefusedAndTheScreenStays() {
        otherMember("방치왕");
        JoinActivity join = openJoin();
        fillIn(join, "방치왕", "");
        // The refusal arrives after a request, so the toast is polled rather than read once.
        waitFor("the refusal", () -> "이미 사용 중인 닉네임입니다.".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(join.isFinishing());
        // The screen stays open and the server still has only the existing member.
        assertEquals(1, server.members().size());
    }

    @Test
    public void joinFailureShowsTheErrorDialogAndCloses() {
        JoinActivity join = openJoin();
        // With the server stopped the join request fails, and the dialog that has a tvGuide view
        // is the error dialog.
        server.stop();
        fillIn(join, "새회원", "");
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGuide) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("죄송합니다.\n잠시후 다시 이용해 주세요.", ((TextView) dialog.findViewById(R.id.tvGuide)).getText().toString());

        // Confirming the error dialog closes the join screen.
        dialog.findViewById(R.id.btn1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(join.isFinishing());
        // A new server is started and assigned, so the field points at a running server again.
        server = ApiServer.start();
    }
}
