/*
 * Screen that shows the session's current nickname and sends a request to change it. onCreate
 * inflates the layout, binds the views and click handlers through ButterKnife, and fills in the
 * current name from UserSession. onDestroy releases that binding. Tapping nick_change runs
 * submitNickname, which checks the input, builds request params from session values and calls
 * ApiClient with a callback that drives the progress indicator and the result dialogs. Tapping
 * close finishes the screen.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.NicknameChangeResponse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.UserSession;
import widget.MessageDialog;

public class NickNameActivity extends BaseActivity {
    @BindView(R.id.cur_nickname)
    TextView _cur_nickname;

    @BindView(R.id.new_nickname)
    EditText _new_nickname;

    /**
     * Held from onCreate to onDestroy. unbind may be called only once on it.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        // This must come after setContentView, because binding looks up views in the inflated
        // layout. Until it runs, both view fields are null.
        unbinder = ButterKnife.bind(this);

        // The name is read once at creation. onResume does not refresh it.
        _cur_nickname.setText(UserSession.getInstance().getNickname());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.close)
    void onClickClose() {
        finish();
    }

    @OnClick(R.id.nick_change)
    void onClickNicknameChange() {
        submitNickname();
    }

    private void submitNickname() {
        // Declared final so the dismiss listener inside the callback can store exactly the text
        // that was submitted.
        final String nickname = _new_nickname.getText().toString();
        // When AppUtils.isBlank reports the input blank, a message is shown and no request is
        // sent.
        if (AppUtils.isBlank(nickname)) {
            showMessage("새로운 닉네임을 올바르게 입력해주세요.");
            return;
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("app_name", AppConfig.APP_NAME);
        requestBuilder.put("version", UserSession.getInstance().getVersionName());
        requestBuilder.put("version_code", UserSession.getInstance().getVersionCode());
        requestBuilder.put("uid", UserSession.getInstance().getUid());
        // Only the nickname is URL-encoded before the params are built. The other values go in as
        // they are.
        requestBuilder.put("new_nickname", AppUtils.urlEncode(nickname));

        // The session token goes into build and is also added as a separate "token" parameter on
        // the resulting params.
        RequestParams params = requestBuilder.build(UserSession.getInstance().getToken());
        params.put("token", UserSession.getInstance().getToken());

        ApiClient.getInstance().requestNicknameChange(new ResponseCallback<NicknameChangeResponse>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onFailure(String errorCode, String responseMessage) {
                // Each outcome hides the progress indicator that onStart showed.
                hideProgress();
                showMessage(responseMessage);
            }

            @Override
            public void onSuccess(String code, Object response) {
                hideProgress();
                // The cast assumes the client delivers a NicknameChangeResponse for this request.
                NicknameChangeResponse nicknameChangeResponse = (NicknameChangeResponse) response;
                // On success the session takes the new nickname and the screen closes when the
                // dialog is dismissed.
                if (nicknameChangeResponse.isSuccess()) {
                    MessageDialog messageDialog = new MessageDialog(NickNameActivity.this, "", "완료되었습니다.");
                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            UserSession.getInstance().setNickname(nickname);
                            finish();
                        }
                    });
                    messageDialog.show();
                } else {
                    // When the response reports failure, its message is shown and the screen stays
                    // open for another try.
                    showMessage(nicknameChangeResponse.getMessage());
                }
            }
        }, params);
    }
}
