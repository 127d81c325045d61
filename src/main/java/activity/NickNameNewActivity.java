/*
 * Nickname-change screen that finds its views with findViewById and handles a second, per-change
 * result code. onCreate wires the confirm area to submitNickname and the side area to finish, sets
 * the title, and shows the session's current nickname. submitNickname builds the same request as
 * NickNameActivity. When the call succeeds, it reads changeCode: "0" updates the session and
 * closes the screen, and any other code shows the server's changeMessage and closes the screen
 * without updating. A failed call only shows a message and leaves the screen open.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.NicknameChangeResponse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.UserSession;
import widget.MessageDialog;

public class NickNameNewActivity extends BaseActivity {

    /**
     * The view fields are assigned in onCreate and kept for the life of the activity. Nothing
     * clears them.
     */
    TextView titleView;
    RelativeLayout sideLayout;

    TextView oldNicknameView;
    EditText newNicknameEdit;

    RelativeLayout confirmBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnickname);

        // Each cast must match the view type in activity_newnickname, or onCreate throws
        // ClassCastException.
        confirmBackLayout = (RelativeLayout) findViewById(R.id.relay_confirm_back);
        confirmBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set before newNicknameEdit is assigned below. A click cannot be
                // delivered until onCreate returns, so the field is set by the time submitNickname
                // reads it.
                submitNickname();
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.more_nickname);

        sideLayout = (RelativeLayout) findViewById(R.id.relay_side);
        sideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldNicknameView = (TextView) findViewById(R.id.nick_old);
        // The nickname is read once at creation and is not refreshed in onResume.
        oldNicknameView.setText(UserSession.getInstance().getNickname());

        newNicknameEdit = (EditText) findViewById(R.id.nick_new);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void submitNickname() {
        // Declared final so the success dismiss listener can save exactly the submitted text into
        // the session.
        final String nickname = newNicknameEdit.getText().toString();
        // Blank input shows a message and returns before any request is built.
        if (AppUtils.isBlank(nickname)) {
            showMessage("새로운 닉네임을 올바르게 입력해주세요.");
            return;
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("app_name", AppConfig.APP_NAME);
        requestBuilder.put("version", UserSession.getInstance().getVersionName());
        requestBuilder.put("version_code", UserSession.getInstance().getVersionCode());
        requestBuilder.put("uid", UserSession.getInstance().getUid());
        // Only the nickname is URL-encoded. The uid, version and app name are put in unchanged.
        requestBuilder.put("new_nickname", AppUtils.urlEncode(nickname));

        RequestParams params = requestBuilder.build(UserSession.getInstance().getToken());
        // The token is passed to build and is also added directly as a "token" parameter.
        params.put("token", UserSession.getInstance().getToken());

        ApiClient.getInstance().requestNicknameChange(new ResponseCallback<NicknameChangeResponse>() {
            @Override
            public void onStart() {
                // The progress indicator is shown when the request starts, and each later callback
                // hides it.
                showProgress();
            }

            @Override
            public void onFailure(String errorCode, String responseMessage) {
                hideProgress();
                // A transport or server failure shows responseMessage and leaves the screen open.
                showMessage(responseMessage);
            }

            @Override
            public void onSuccess(String code, Object response) {
                hideProgress();
                // The cast assumes ApiClient delivers a NicknameChangeResponse for
                // requestNicknameChange.
                NicknameChangeResponse nicknameChangeResponse = (NicknameChangeResponse) response;
                // isSuccess covers the call itself. changeCode then decides whether the change was
                // accepted, and it must not be null here.
                if (nicknameChangeResponse.isSuccess()) {
                    // result code "0" means the nickname was changed
                    if(nicknameChangeResponse.changeCode.equals("0")) {
                        // The session is updated only when this dialog is dismissed, so storing
                        // the new name and finishing happen together.
                        MessageDialog messageDialog = new MessageDialog(NickNameNewActivity.this, "", "완료되었습니다.");
                        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                UserSession.getInstance().setNickname(nickname);
                                finish();
                            }
                        });
                        messageDialog.show();
                    } else {
                        // Any other code shows the server's changeMessage and still closes the
                        // screen. The session nickname stays unchanged.
                        MessageDialog messageDialog = new MessageDialog(NickNameNewActivity.this, "", nicknameChangeResponse.changeMessage);
                        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        messageDialog.show();
                    }
                } else {
                    // If isSuccess is false, changeCode is not read. Only getMessage is shown, and
                    // the screen stays open.
                    showMessage(nicknameChangeResponse.getMessage());
                }
            }
        }, params);
    }

}
