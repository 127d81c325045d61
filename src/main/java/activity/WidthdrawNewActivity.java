/*
 * Second withdrawal screen, with its views looked up and wired by hand. It shows the user's
 * nickname and current points, an agreement check image, and a confirm area that runs
 * confirmWithdraw. That method requires the check and a confirmation dialog. If KakaoTalk cannot
 * be launched, it sends the leave request at once. Otherwise it unlinks the Kakao account first
 * and sends the request when the unlink succeeds or the session is closed. A not-signed-up result
 * asks the user to log in and shows the Kakao login button. A Kakao session callback is registered
 * in onCreate and removed in onDestroy. A successful leave ends in goToMain, which clears
 * preferences and restarts the main activity task.
 */
package activity;

import api.RequestBuilder;
import api.ApiClient;
import api.ResponseCallback;
import api.model.MemberLeaveResponse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.BangApplication;

import com.loopj.android.http.RequestParams;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.util.exception.KakaoException;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.UserSession;

import widget.MessageDialog;
import widget.ConfirmDialog;

public class WidthdrawNewActivity extends BaseActivity {

	/**
	 * Hidden when a Kakao session opens. It is shown again after a failed open or a not-signed-up
	 * unlink.
	 */
	LoginButton loginButton;

	RelativeLayout sideLayout;
	RelativeLayout confirmLayout;
	TextView titleView;

	TextView currentTitleView;
	TextView currentPointView;

	ImageView checkView;
	/**
	 * Kept as a field so onDestroy can remove the same instance that onCreate registered.
	 */
	private SessionCallback sessionCallback;

	final int firstRequestCode = 101;
	final int secondRequestCode = 102;

	/**
	 * Flipped by toggleCheck. confirmWithdraw stops with a message while it is false.
	 */
	boolean checked = false;

	private class SessionCallback implements ISessionCallback {

		@Override
		public void onSessionOpened() {
			// Once a session opens, the login button is hidden because an unlink can now proceed.
			loginButton.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			// A failure with a null exception shows no dialog and leaves the button as it was.
			if (exception != null) {
				new AlertDialog.Builder(WidthdrawNewActivity.this).setMessage(getString(R.string.kakaoTalkLoginFail)).setPositiveButton(getString(R.string.com_kakao_ok_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK brings the login button back so the user can retry the Kakao
						// login.
						loginButton.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				}).show();

			}
		}
	}


	/**
	 * There is no agreement check here. The only caller shown is confirmWithdraw, which checks
	 * before it starts the flow.
	 */
	private void requestWithdraw() {

		RequestBuilder builder = new RequestBuilder();
		builder.put("app_name", AppConfig.APP_NAME);
		builder.put("version", UserSession.getInstance().getVersionName());
		builder.put("version_code", UserSession.getInstance().getVersionCode());
		builder.put("uid", UserSession.getInstance().getUid());
		builder.put("reason", "none");
		builder.put("code", "100");
		builder.put("nickname", AppUtils.urlEncode(UserSession.getInstance().getNickname()));
		builder.put("phone", UserSession.getInstance().getPhoneNumber());
		builder.put("gid", UserSession.getInstance().getAccountEmail());
		builder.put("aid", UserSession.getInstance().getAndroidId());
		builder.put("os", String.valueOf(Build.VERSION.SDK_INT));
		builder.put("sim", UserSession.getInstance().getDeviceIds());
		builder.put("rooting", BangApplication.isRooted() ? "1" : "0");
		RequestParams params = builder.build(UserSession.getInstance().getToken());
		// The token is passed to build and also added again as a separate "token" parameter.
		params.put("token", UserSession.getInstance().getToken());
		ApiClient.getInstance().requestMemberLeave(new ResponseCallback<MemberLeaveResponse>() {

			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(String code, Object result) {
				hideProgress();

				MemberLeaveResponse response = (MemberLeaveResponse) result;
				// A refusal from the server shows its message and leaves everything in place, so
				// the user can try again.
				if (response.isSuccess()) {

					MessageDialog dlg = new MessageDialog(WidthdrawNewActivity.this, "", response.leaveMessage);
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// goToMain runs only after the leave message is dismissed, so the user
							// always sees that message before local data is cleared.
							goToMain();
						}
					});
					dlg.show();


				} else {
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

	private void goToMain() {
		BangApplication.clearPreferences();

		setResult(AppConfig.RESULT_GO_LEAVE);

		// makeRestartActivityTask gives an intent that clears the current task and starts
		// BangMainActivity as its root.
		Intent intent = IntentCompat.makeRestartActivityTask(new Intent(getApplicationContext(), BangMainActivity.class).getComponent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		// The receiving main activity reads this flag. Nothing in this class reads it.
		intent.putExtra("close", true);
		startActivity(intent);
		finish();
	}

	void toggleCheck() {
		checked = !checked;

		// The image follows the new state: the pressed image when checked is true, the disabled
		// image when it is false.
		checkView.setImageDrawable(getResources().getDrawable(checked ? R.drawable.withdraw_check_pressed : R.drawable.withdraw_check_disabled));
	}

	void confirmWithdraw() {

		if (!checked) {
			showMessage("먼저 탈퇴 동의해 주세요.");
			return;
		}

		ConfirmDialog dlg = new ConfirmDialog(this, "T.T", "탈퇴하셔도 될 만큼 좋은 습관을 많이 기르신거지요?" + "그러시다면... 가시는 길 기꺼이 응원하겠습니다!");
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ConfirmDialog dlg = ((ConfirmDialog) dialog);
				if (dlg.isConfirmed()) {


					// getLaunchIntentForPackage returns null when the package is not installed or
					// has no launchable activity.
					Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);

					// Without KakaoTalk installed, skip unlinking the Kakao account
					if (intent == null) {

						requestWithdraw();
						return;
					}

					UserManagement.requestUnlink(new UnLinkResponseCallback() {
						@Override
						public void onSessionClosed(final ErrorResult errorResult) {

							// A closed session does not stop the withdrawal. The error is logged
							// and the leave request is still sent.
							Logger.logDebug("카톡 에러 : " + errorResult.getErrorMessage());
							Logger.logDebug("카톡 에러 코드 : " + errorResult.getErrorCode());

							requestWithdraw();
						}

						@Override
						public void onNotSignedUp() {
							Logger.logDebug("onNotSignedUp onNotSignedUp");

							// In this case no leave request is sent. The user has to log in with
							// the revealed button and confirm again.
							MessageDialog dlg = new MessageDialog(WidthdrawNewActivity.this, "", "로그인부터 진행해 주세요.");
							dlg.show();
							loginButton.setVisibility(View.VISIBLE);

						}

						@Override
						public void onSuccess(Long result) {

							requestWithdraw();

						}
					});

				}
			}
		});
		dlg.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawnew);
		loginButton = (LoginButton) findViewById(R.id.com_kakao_login);

		// The callback is added before checkAndImplicitOpen, so a session opened by that call
		// reaches onSessionOpened and hides the login button.
		sessionCallback = new WidthdrawNewActivity.SessionCallback();
		Session.getCurrentSession().addCallback(sessionCallback);
		Session.getCurrentSession().checkAndImplicitOpen();

		sideLayout = (RelativeLayout) findViewById(R.id.relay_side);
		sideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The side area behaves like the back key.
				onBackPressed();
			}
		});

		confirmLayout = (RelativeLayout) findViewById(R.id.relay_confirm_back);
		confirmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmWithdraw();
			}
		});

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.more_withdrawal);

		currentTitleView = (TextView) findViewById(R.id.current_title);
		currentPointView = (TextView) findViewById(R.id.current_point);
		// The title is built from the session nickname with a fixed suffix.
		currentTitleView.setText(UserSession.getInstance().getNickname() + "님의 현재포인트");

		// getPushToken() holds the total points and must be a numeric string. Null or non-numeric
		// text throws here and stops onCreate.
		String pointStr = AppUtils.formatAmount(Double.parseDouble(UserSession.getInstance().getPushToken()));
		currentPointView.setText(pointStr);

		checkView = (ImageView) findViewById(R.id.check);
		checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCheck();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback stops the shared Kakao session from calling into this activity
		// after it is destroyed.
		Session.getCurrentSession().removeCallback(sessionCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
