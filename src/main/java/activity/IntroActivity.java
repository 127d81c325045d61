/*
 * Drives the launch screen. Each resume polls for a network connection, then asks the server for
 * launch settings and then logs in, ending on the main screen, the join flow, a blocked notice or
 * a closed activity. Each step starts from the previous request's callback or from a dialog's
 * dismiss listener, so the order is poll, launch request, optional alert or update prompt, login
 * request, optional notice, navigation. The delayed poll and onDestroy share the destroyed flag,
 * and UserSession carries the values that later screens read. onCreate must bind the views before
 * onResume starts the poll.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.AppLoadingResponse;
import api.model.LoginResponse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import application.BangApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.igaworks.IgawCommon;
import com.kakao.auth.Session;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.UserSession;

import receiver.NetworkUtils;

import widget.ConfirmDialog;
import widget.MessageDialog;

import java.lang.ref.WeakReference;

public class IntroActivity extends BaseActivity {

    /**
     * Both fields are filled by the bind call in onCreate; the button stays hidden until the login
     * request reports state 100.
     */
    @BindView(R.id.background_image) ImageView _backgroud_image;
    @BindView(R.id.com_kakao_login) Button _kakao_login_button;

    Unbinder unbinder;

    /**
     * Set in onDestroy and read by the delayed poll, so a check that fires after the activity is
     * gone neither shows the network dialog nor sends the launch request.
     */
    private boolean destroyed = false;
    /**
     * Replaced each time a poll starts; it receives message 100 when no connection was found.
     */
    private ConnectionHandler connectionHandler = null;

    /**
     * Runs from onResume, so each return to this screen starts a fresh poll and, once connected, a
     * fresh launch request. When BangApplication.isEmulator() is true the activity just closes
     * without any request.
     */
    private void checkNetworkAndProceed() {
        connectionHandler = new ConnectionHandler(IntroActivity.this);

        if(BangApplication.isEmulator()) {
            this.finish();
        }
        else {
            // The first check runs 100 ms after this call. The poll gives the network up to 7
            // checks 500 ms apart, about 3 s, before reporting no connection.
            new Handler().postDelayed(new Runnable() {
                // Poll state lives in this Runnable, so each call of the enclosing method starts
                // again from zero attempts.
                int nOpenCounts = 0;
                int nConnectionType = NetworkUtils.TYPE_NOT_CONNECTED;

                public void run() {
                    // Poll the connection state a few times before giving up
                    if (nConnectionType == NetworkUtils.TYPE_NOT_CONNECTED) {
                        nConnectionType = NetworkUtils.getConnectionType(IntroActivity.this);
                        if (nConnectionType != NetworkUtils.TYPE_NOT_CONNECTED) {
                            // Connected: the same Runnable runs once more after 200 ms, skips the
                            // polling branch because the type is no longer NOT_CONNECTED, and
                            // dispatches. With a connection at the first check, the launch request
                            // goes out about 300 ms after the call.
                            new Handler().postDelayed(this, 200);
                            return;
                        }

                        // The first six failed checks each add one wait. The seventh failed check
                        // sees nOpenCounts == 6 and stops polling.
                        if (nOpenCounts <= 5) {
                            ++nOpenCounts;
                            new Handler().postDelayed(this, 500);
                            return;
                        }
                    }

                    if (!destroyed) {
                        if (nConnectionType == NetworkUtils.TYPE_NOT_CONNECTED) {
                            // Message 100 makes ConnectionHandler show the network dialog, whose
                            // dismissal closes the activity.
                            connectionHandler.sendEmptyMessage(100);
                        } else {
                            sendLaunchRequest();
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Both request failure paths use this, and dismissing the dialog closes the activity. An
     * exception while building or showing it is ignored, and then the activity stays open with no
     * dialog.
     */
    private void showErrorDialog(String title, String message) {
        try {
            MessageDialog messageDialog = new MessageDialog(this, title, message);
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            messageDialog.show();
        }
        catch(Exception e) {}
    }

    /**
     * Opens the join screen with the three values as extras and closes this one; the login button
     * passes empty strings.
     */
    private void goToJoin(String kakao_id, String kakao_profile, String kakao_nickname) {
        Intent intent = new Intent(IntroActivity.this, JoinActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing join screen in the task and drops anything
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("kakao_id", kakao_id);
        intent.putExtra("kakao_profile", kakao_profile);
        intent.putExtra("kakao_nickname", kakao_nickname);

        startActivity(intent);
        // Zero resources turn off the switch animation, so the intro appears to be replaced in
        // place.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * First server call: sends app, version, device and rooting details. Its callback decides
     * whether to stop, leave the app, prompt an update or move on to sendLoginRequest.
     */
    private void sendLaunchRequest() {
        RequestParams params = new RequestParams();
        params.put("app_name", AppConfig.APP_NAME);
        params.put("version", UserSession.getInstance().getVersionName());
        params.put("version_code", UserSession.getInstance().getVersionCode());
        params.put("phone", UserSession.getInstance().getPhoneNumber());
        params.put("aid", UserSession.getInstance().getAndroidId());
        params.put("gid", UserSession.getInstance().getDeviceIds());
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("sim", UserSession.getInstance().getAccountEmail());
        params.put("rooting", BangApplication.isRooted() ? "1" : "0");

        final ResponseCallback<AppLoadingResponse> responseCallback = new ResponseCallback<AppLoadingResponse>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String code, Object result) {
                hideLoading();

                final AppLoadingResponse response = (AppLoadingResponse) result;
                if (response.isSuccess()) {
                    // A server alert takes precedence: the version fields are not stored, the
                    // update check is skipped, and nextAction decides what the dismissal does.
                    if(response.hasAlert()) {
                        final MessageDialog dialog = new MessageDialog(IntroActivity.this, response.alertTitle, response.alertContext);
                        final String action = response.nextAction;
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Constant-first equals keeps a null action from throwing; a null
                                // or unknown action falls through to the login request.
                                if("finish".equals(action)) {
                                    finish();
                                }
                                else if("store".equals(action)) {
                                    AppUtils.openMarket(IntroActivity.this, response.nextUrl);
                                    // Killing the process ends this app's process, not just this
                                    // activity, so nothing runs after the store is opened.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                                else if("web".equals(action)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(response.nextUrl));
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    sendLoginRequest();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // Stored before the check so other screens can read the latest version and
                        // URL even when no prompt appears.
                        UserSession.getInstance().setNewAppVersion(response.newVersion);
                        UserSession.getInstance().setUpdateUrl(response.updateUrl);

                        if (isUpdateRequired(response.newVersion)) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(IntroActivity.this, "", response.updateMsg);
                            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Accepting opens the update URL and ends the process;
                                    // declining continues to login with the installed version.
                                    if (((ConfirmDialog) dialog).isConfirmed()) {
                                        AppUtils.openUrl(IntroActivity.this, response.updateUrl);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    } else {
                                        sendLoginRequest();
                                    }
                                }
                            });
                            confirmDialog.show();
                        } else {
                            sendLoginRequest();
                        }
                    }
                } else {
                    // A non-success launch response shows its message and closes without trying to
                    // log in.
                    showMessage(response.getMessage());
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                hideLoading();

                // Transport failure: the dialog's dismissal closes the activity, so no retry
                // happens from here.
                showErrorDialog("죄송합니다.", "잠시후 다시 이용해주세요.");
            }
        };

        ApiClient.getInstance().requestLoading(responseCallback, params);
    }

    /**
     * Shown for login state 200. The dialog is not cancelable, so back and outside taps do
     * nothing; only the button closes it and the activity. The message is rendered as HTML.
     */
    private void showBlockedDialog(String message) {
        final Dialog dialog = new Dialog(IntroActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_messagebox_common_1button);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
        lpWindow.dimAmount = 0.85f;
        dialog.getWindow().setAttributes(lpWindow);

        TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
        TextView tvGuide = (TextView)dialog.findViewById(R.id.tvGuide);

        tvTitle.setText("알림");
        tvGuide.setText(Html.fromHtml(message));

        Button btn1 = (Button)dialog.findViewById(R.id.btn1);

        btn1.setText("닫기");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void sendLoginRequest() {
        // The token currently held by UserSession; a successful login below overwrites it with
        // response.token.
        final String currentToken = UserSession.getInstance().getToken();

        final RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("token", currentToken);
        builder.put("phone", UserSession.getInstance().getPhoneNumber());
        builder.put("gid", UserSession.getInstance().getDeviceIds());
        builder.put("aid", UserSession.getInstance().getAndroidId());
        builder.put("os", String.valueOf(Build.VERSION.SDK_INT));
        builder.put("rooting", BangApplication.isRooted() ? "1" : "0");
        builder.put("start", "1");
        RequestParams params = builder.build(AppConfig.LOGIN_PACKET_TOKEN);

        final ResponseCallback<LoginResponse> responseCallback = new ResponseCallback<LoginResponse>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String code, Object result) {
                hideLoading();

                LoginResponse response = (LoginResponse) result;

                // Four outcomes: success saves the session and heads to the main screen, state 100
                // reveals the login button, state 200 shows the blocked notice, and anything else
                // shows the message and closes.
                if (response.isSuccess()) {
                    // Session values are saved before any navigation so the main screen finds
                    // them.
                    UserSession.getInstance().setToken(response.token);
                    UserSession.getInstance().setUid(response.uid);
                    UserSession.getInstance().setNickname(response.nickname);
                    UserSession.getInstance().setReviewed(response.review);

                    if(response.review) {
                        UserSession.getInstance().setReviewTitle(response.reviewTitle);
                        UserSession.getInstance().setReviewContext(response.reviewContext);
                    }

                    UserSession.getInstance().setInviteUrl(response.inviteUrl);

                    // A non-blank notice is shown first and the main screen opens on its
                    // dismissal; otherwise the main screen opens at once.
                    if(!AppUtils.isBlank(response.userNotice)) {
                        MessageDialog messageDialog = new MessageDialog(IntroActivity.this, "알림", response.userNotice);
                        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                goToMain();
                            }
                        });

                        messageDialog.show();
                    } else {
                        goToMain();
                    }
                } else if (response.isStateCode100()) {
                    // The intro stays open; the user continues by tapping the now visible button,
                    // which leads to the join screen.
                    showKakaoLoginButton();
                } else if (response.isStateCode200()) {
                    showBlockedDialog(response.getMessage());
                } else {
                    MessageDialog messageDialog = new MessageDialog(IntroActivity.this, "", response.getMessage());
                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            IntroActivity.this.finish();
                        }
                    });
                    messageDialog.show();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                hideLoading();
                Logger.logWarning(message);
                // The trailing (2) tells a login failure apart from a launch request failure,
                // whose text is otherwise the same.
                showErrorDialog("죄송합니다.", "잠시후 다시 이용해주세요.(2)");
            }
        };

        ApiClient.getInstance().requestLogin(responseCallback, params);
    }

    /**
     * Decides whether to offer the update by comparing the installed versionName with the
     * server's. Equal strings never prompt; any exception, including an unknown package, a
     * non-numeric part or a null newVersion, ends in true.
     */
    private boolean isUpdateRequired(String newVersion) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;

            if(currentVersion.equals(newVersion)) {
                return false;
            } else {
                // Dots are removed and the digits compared as integers: installed 1.2.3 against
                // 1.3.0 compares 123 with 130 and goes on, while 1.10.0 against 1.9.9 compares
                // 1100 with 199 and returns false here.
                if(Integer.valueOf(currentVersion.replace(".","")) >= Integer.valueOf(newVersion.replace(".",""))) {
                    return false;
                }
                // Same major.minor (x.y.z form): no update required
                if (currentVersion.length() == 5 && newVersion.length() == 5 && currentVersion.substring(0, 3).equals(newVersion.substring(0, 3))) {
                    return false;
                } else {
                    // For example, installed 1.2.3 against 1.3.0: the prefixes 1.2 and 1.3 differ,
                    // so the prompt is shown; against 1.2.4 the shared 1.2 returned false above.
                    return true;
                }
            }
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {}

        return true;
    }
    /**
     * Opens the main screen and closes the intro, forwarding a non-blank location extra from the
     * launching intent; both branches use the same flags as goToJoin.
     */
    private void goToMain() {
        Intent intent = getIntent();
        if(intent != null) {
            Intent mainIntent = new Intent(IntroActivity.this, BangMainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            String strLocation = intent.getStringExtra("location");
            if(!AppUtils.isBlank(strLocation)) {
                mainIntent.putExtra("location", strLocation);
            }

            startActivity(mainIntent);
        }
        else {
            Intent mainIntent = new Intent(IntroActivity.this, BangMainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }

        overridePendingTransition(0, 0);
        finish();
    }

    private void showKakaoLoginButton() {
        _kakao_login_button.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session handles its own login results first; only results it leaves unhandled
        // reach the default handling.
        if(!Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Any Exception or OutOfMemoryError during setup is ignored, so the screen can continue
        // with only part of this block done, for example without the splash image or the button
        // listener.
        try {
            unbinder = ButterKnife.bind(this);

            Glide.with(getBaseContext())
                    .load(Integer.valueOf(R.mipmap.splash))
                    .into(_backgroud_image);

            _kakao_login_button.setVisibility(View.GONE);
            _kakao_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing once BangApplication reports the join check as done;
                    // otherwise a phone that fails isPhoneReady gets a toast instead of the join
                    // screen.
                    if(!BangApplication.isJoinChecked()) {
                        if (AppUtils.isPhoneReady(getApplicationContext()) == false) {
                            Toast.makeText(IntroActivity.this, "가입할 수 없는 폰 입니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            goToJoin("", "", "");
                        }
                    }
                }
            });

            IgawCommon.startApplication(this);

            // A false result is only logged; the launch flow started in onResume runs either way.
            if(!Session.getCurrentSession().checkAndImplicitOpen()) {
                Logger.logVerbose("KakaoSesison checkAndImplicitOpen fail");
            }
        }
        catch (OutOfMemoryError e) {}
        catch (Exception e) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound view fields, and the flag then stops any poll still pending
        // from acting.
        unbinder.unbind();
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkNetworkAndProceed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Built on the main thread in checkNetworkAndProceed, so its messages are handled there; only
     * message 100 does anything.
     */
    private class ConnectionHandler extends Handler {

        private final WeakReference<IntroActivity> activityRef;

        public ConnectionHandler(IntroActivity activity) {
            this.activityRef = new WeakReference<IntroActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Reached when the poll ended without a connection; dismissing the dialog
                    // closes the activity.
                    MessageDialog messageDialog = new MessageDialog(IntroActivity.this, "", "네트워크 연결상태를 확인해 주세요.");
                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    messageDialog.show();
                    break;
            }
        }
    }
}
