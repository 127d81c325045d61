/*
 * Withdrawal screen. The user toggles an agreement check, taps withdraw, and confirms in a dialog,
 * and the member-leave request is sent only if the check is on. When the server reports success,
 * the leave message is shown, and dismissing it unlinks the Kakao account. Each of the three
 * unlink outcomes then clears preferences, sets RESULT_GO_LEAVE and finishes. A server refusal or
 * a request failure only shows a message and leaves the screen open. The view bindings are made in
 * onCreate and released in onDestroy.
 */
package activity;

import api.RequestBuilder;
import api.ApiClient;
import api.ResponseCallback;
import api.model.MemberLeaveResponse;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import application.BangApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.UserSession;

import widget.MessageDialog;
import widget.ConfirmDialog;

public class WidthdrawActivity extends BaseActivity {

    @BindView(R.id.check)
    Button _checkButton;

    /**
     * Starts false and is flipped by each tap on the check button. requestWithdraw refuses to send
     * anything while it is false.
     */
    boolean checked = false;
    /**
     * Assigned in onCreate and used in onDestroy to drop the listeners and the _checkButton
     * reference.
     */
    Unbinder unbinder;

    @OnClick(R.id.close)
    void onClickClose() {
        finish();
    }

    @OnClick(R.id.check)
    void onClickCheckWithdraw() {

        // Each tap flips the value, so two taps bring it back to false and the "off" image.
        checked = !checked;

        _checkButton.setBackgroundResource(checked?R.mipmap.btn_check_on:R.mipmap.btn_check_off);
    }

    @OnClick(R.id.withdraw)
    void onClickWithdraw() {

        // The confirmation is shown whether or not the check is on. An unchecked user therefore
        // sees the agreement message only after confirming, when requestWithdraw runs.
        ConfirmDialog dlg = new ConfirmDialog(this, "T.T", "탈퇴하셔도 될 만큼 좋은 습관을 많이 기르신거지요?\n그러시다면... 가시는 길 응원하겠습니다!\n언제나 건강하고 행복하세요!");
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener runs however the dialog closes, so isConfirmed is what
                // separates an approval from a cancel.
                ConfirmDialog dlg = ((ConfirmDialog)dialog);
                if(dlg.isConfirmed()) {
                    requestWithdraw();
                }
            }
        });
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy(). Calling unbind a second time on the same unbinder
        // would throw.
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestWithdraw() {

        // This guard is the only place the agreement is enforced. Without it, confirming the
        // dialog would send the leave request directly.
        if(!checked) {
            showMessage("먼저 탈퇴 동의해 주세요.");
            return;
        }

        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("reason", "none");
        builder.put("code", "100");
        // Only the nickname is URL-encoded before it is added. The other session values go in as
        // returned.
        builder.put("nickname", AppUtils.urlEncode(UserSession.getInstance().getNickname()));
        builder.put("phone", UserSession.getInstance().getPhoneNumber());
        builder.put("gid", UserSession.getInstance().getAccountEmail());
        builder.put("aid", UserSession.getInstance().getAndroidId());
        builder.put("os", String.valueOf(Build.VERSION.SDK_INT));
        builder.put("sim", UserSession.getInstance().getDeviceIds());
        builder.put("rooting", BangApplication.isRooted() ? "1" : "0");
        // The token goes into build and is also added again as an explicit "token" parameter on
        // the finished params.
        RequestParams params = builder.build(UserSession.getInstance().getToken());
        params.put("token", UserSession.getInstance().getToken());
        // onStart shows the progress indicator, and both onSuccess and onFailure hide it before
        // doing anything else, so it never stays up after a reply.
        ApiClient.getInstance().requestMemberLeave(new ResponseCallback<MemberLeaveResponse>(){

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String code, Object result) {
                hideProgress();

                MemberLeaveResponse response = (MemberLeaveResponse)result;
                // A reply whose isSuccess is false still arrives through onSuccess. Its message is
                // shown, and the activity stays open with nothing cleared.
                if(response.isSuccess()) {

                    MessageDialog dlg = new MessageDialog(WidthdrawActivity.this, "", response.leaveMessage);
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // The Kakao unlink starts only after the user dismisses the server's
                            // leave message. All three outcomes run the same steps, so local data
                            // is cleared even when the Kakao session is closed or the user is not
                            // signed up.
                            UserManagement.requestUnlink(new UnLinkResponseCallback() {
                                @Override
                                public void onSessionClosed(final ErrorResult errorResult) {
                                    BangApplication.clearPreferences();

                                    // The result code is set before finish so that the calling
                                    // screen receives RESULT_GO_LEAVE.
                                    setResult(AppConfig.RESULT_GO_LEAVE);
                                    finish();

                                }

                                @Override
                                public void onNotSignedUp() {
                                    BangApplication.clearPreferences();

                                    setResult(AppConfig.RESULT_GO_LEAVE);
                                    finish();

                                }

                                @Override
                                public void onSuccess(Long result) {
                                    BangApplication.clearPreferences();

                                    setResult(AppConfig.RESULT_GO_LEAVE);
                                    finish();

                                }
                            });
                        }
                    });
                    dlg.show();

                }
                else {
                    showMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                hideProgress();
                showMessage(errorMessage);
            }
        }, params);

    }
}
