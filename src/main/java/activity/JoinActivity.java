/*
 * Sign-up screen that collects consent toggles, a nickname and an optional inviter, then sends a
 * join request. onCreate binds the views and reads the kakao_id, kakao_nickname and kakao_profile
 * extras. Each onResume runs a join check whose response fills the description texts and the
 * inviter field. The consent flags change only through the bound click handlers; join() checks
 * them and the nickname, then builds the request from the inputs, the extras and UserSession
 * device data. A successful join stores the token, uid and nickname in UserSession and replaces
 * this screen with BangMainActivity.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.JoinCheckResponse;
import api.model.JoinResponse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import application.BangApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.UserSession;
import widget.MessageDialog;

public class JoinActivity extends BaseActivity {
	@BindView(R.id.edtNickname)
	EditText _edt_nickname;

	@BindView(R.id.edtInvite)
	EditText _edt_invitename;

	@BindView(R.id.use_term_check_image)
	ImageView _img_use_term_check;

	@BindView(R.id.privacy_term_check_image)
	ImageView _img_privacy_term_check;

	@BindView(R.id.invite_desc)
	TextView _invite_desc;

	@BindView(R.id.posting_check)
	ImageView _posting_check_image;

	@BindView(R.id.posting_desc)
	TextView _posting_desc;

	/**
	 * Both term flags start false, so join() refuses to proceed until each is toggled on. The
	 * posting flag is optional and is only reported to the server as 1 or 0.
	 */
	boolean useTermAgreed = false;
	boolean privacyTermAgreed = false;
	/**
	 * Overwritten with the server's usingKasPosting value on every successful join check.
	 */
	boolean inviteEnabled = true;
	boolean postingAgreed = false;

	/**
	 * Replaced in onCreate by the intent extras; getStringExtra returns null for a missing extra,
	 * and join() later maps blank values to empty strings.
	 */
	String kakaoId = "";
	String kakaoNickname = "";
	String kakaoProfile = "";

	Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);

		// Binding must come after setContentView because the views are looked up in that layout.
		// The returned unbinder is released in onDestroy.
		unbinder = ButterKnife.bind(this);

		Intent intent = getIntent();
		kakaoId = intent.getStringExtra("kakao_id");
		kakaoNickname = intent.getStringExtra("kakao_nickname");
		kakaoProfile = intent.getStringExtra("kakao_profile");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the bound fields and click listeners; this must run only once, since a second
		// unbind throws.
		unbinder.unbind();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Running the check in onResume repeats it whenever the screen comes back to the front,
		// for example after a terms page closes, so the descriptions and inviter field are
		// reloaded each time.
		loadJoinInfo();
	}

	/**
	 * 추가 가입 정보를 요청
	 */
	private void loadJoinInfo() {
		// Sends the app version and account identity so the server can return the descriptions and
		// the inviter hint for this user.
		final RequestParams requestParams = new RequestParams();
		requestParams.put("app_name", AppConfig.APP_NAME);
		requestParams.put("version", UserSession.getInstance().getVersionName());
		requestParams.put("version_code",
				UserSession.getInstance().getVersionCode());
		requestParams.put("phone", UserSession.getInstance().getPhoneNumber());
		requestParams.put("gid", UserSession.getInstance().getAccountEmail());

		ApiClient.getInstance().requestJoinCheck(
				new ResponseCallback<JoinCheckResponse>() {
					@Override
					public void onStart() {
						showProgress();
					}

					@Override
					public void onSuccess(String resultCode, Object objectResponse) {
						hideProgress();

						// 성공여부
						final JoinCheckResponse response = (JoinCheckResponse) objectResponse;
						// Only a successful result changes the screen; otherwise the texts keep
						// whatever they showed before.
						if (response.isSuccess()) {
							inviteEnabled = response.usingKasPosting;

							// The descriptions arrive as HTML markup, so they are rendered through
							// Html.fromHtml rather than set as plain text.
							_invite_desc.setText(Html.fromHtml(response.recommendDesc));
							_posting_desc.setText(Html.fromHtml(response.postingDesc));

							// Hint precedence: the referrer the server knows first, then the stored
							// inviter filled in as actual text, then the server's default hint.
							if (!AppUtils.isBlank(response.friendNickname)) {
								_edt_invitename.setHint(response.friendNickname);
							} else {
								final String inviteNickname = BangApplication
										.getInviteNickname();
								if (!AppUtils.isBlank(inviteNickname)) {
									// Unlike the two hint branches, this fills the field itself,
									// so join() submits the stored inviter without the user
									// retyping it.
									_edt_invitename.setText(inviteNickname);
								} else {
									_edt_invitename.setHint(response.recommendHint);
								}
							}
						}
					}

					@Override
					public void onFailure(String errorcode, String errorMessage) {
						// A failed check only hides the progress indicator; the form stays usable
						// with its previous texts.
						hideProgress();
					}
				}, requestParams);
	}

	@OnClick(R.id.use_term_title)
	void onClickUseTerm() {
		final Intent intent = new Intent(JoinActivity.this,
				WebviewTermActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.use_term_check_image)
	void onClickUseTermCheck() {
		// The image is chosen before the flag flips: when the user has already agreed it loads the
		// off image and the flag then becomes false, so the image and the flag stay in step.
		Glide.with(getBaseContext())
				.load(Integer
						.valueOf(useTermAgreed ? R.mipmap.btn_agree_off
								: R.mipmap.btn_agree_on))
				.into(_img_use_term_check);

		useTermAgreed = !useTermAgreed;
	}

	@OnClick(R.id.privacy_term_title)
	void onClickPrivatyTerm() {
		final Intent intent = new Intent(JoinActivity.this,
				WebviewPrivacyActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.privacy_term_check_image)
	void onClickPrivacyTermCheck() {
		// Same order as the use-term toggle: the image is picked from the old value, then the flag
		// is inverted.
		Glide.with(getBaseContext())
				.load(Integer
						.valueOf(privacyTermAgreed ? R.mipmap.btn_agree_off
								: R.mipmap.btn_agree_on))
				.into(_img_privacy_term_check);

		privacyTermAgreed = !privacyTermAgreed;
	}

	@OnClick(R.id.posting_check)
	void onClickPostingCheck() {
		// Here the flag flips first and the background is picked from the new value, the reverse
		// order of the term toggles with the same visible result.
		postingAgreed = !postingAgreed;

		_posting_check_image
				.setBackgroundResource(postingAgreed ? R.mipmap.btn_agree_s_on
						: R.mipmap.btn_agree_s_off);
	}

	@OnClick(R.id.join_try_layout)
	void onClickJoin() {

		join();
	}

	/**
	 * 가입 요청
	 */
	private void join() {
		try {
			// Both term consents gate the request; the first one that is unchecked shows a message
			// and ends join() before any input is read.
			if (useTermAgreed == false) {
				/*
				 * 이용 약관에 동의해 주세요
				 */

				showMessage("이용약관에 동의해주세요.");
				return;
			}

			if (privacyTermAgreed == false) {
				/*
				 * 이용 약관에 동의해 주세요
				 */

				showMessage("이용약관에 동의해주세요.");
				return;
			}

			/*
			 * 닉네임을 찾았는지 확인하자
			 */
			if (_edt_nickname.getText().toString() == null) {
				showMessage("닉네임을 올바르게 입력해주세요(1)");
				return;
			}

			// Trimming turns a nickname of only spaces into an empty string, which the blank check
			// below rejects together with an encoding that comes out blank.
			String nickname = _edt_nickname.getText().toString().trim();
			String encodedNickname = AppUtils.urlEncode(nickname);

			if (AppUtils.isBlank(nickname)
					|| AppUtils.isBlank(encodedNickname)) {

				showMessage("닉네임을 올바르게 입력해주세요.");
				return;
			}

			String recommender = "";
			if (_edt_invitename.getText().toString() != null) {
				recommender = _edt_invitename.getText().toString().trim();
			}
			// The inviter is URL-encoded like the nickname and ends up empty when the field is
			// empty.
			recommender = AppUtils.urlEncode(recommender);

			/*
			 * 카카오닉네임
			 */
			if (AppUtils.isBlank(kakaoNickname))
				kakaoNickname = "";

			/*
			 * create request packet
			 */
			final RequestBuilder requestBuilder = new RequestBuilder();
			// Each optional value is passed through isBlank so that a blank value is sent as an
			// empty string.
			requestBuilder.put("app_name", AppConfig.APP_NAME);
			requestBuilder.put(
					"version",
					AppUtils.isBlank(UserSession.getInstance().getVersionName()) ? ""
							: UserSession.getInstance().getVersionName());
			requestBuilder
					.put("version_code", AppUtils.isBlank(UserSession
							.getInstance().getVersionCode()) ? "" : UserSession
							.getInstance().getVersionCode());
			requestBuilder.put("nickname", encodedNickname);
			requestBuilder.put("recommender",
					AppUtils.isBlank(recommender) ? "" : recommender);
			requestBuilder.put("phone",
					AppUtils.isBlank(UserSession.getInstance().getPhoneNumber()) ? ""
							: UserSession.getInstance().getPhoneNumber());
			requestBuilder.put("gid",
					AppUtils.isBlank(UserSession.getInstance().getAccountEmail()) ? ""
							: UserSession.getInstance().getAccountEmail());
			requestBuilder.put("aid",
					AppUtils.isBlank(UserSession.getInstance().getAndroidId()) ? ""
							: UserSession.getInstance().getAndroidId());
			/*
			 * 카카오 정보
			 */
			requestBuilder.put("kakaoid", AppUtils.isBlank(kakaoId) ? "" : kakaoId);
			requestBuilder.put("kakaonickname", AppUtils.urlEncode(kakaoNickname));
			requestBuilder.put("kakaoprofile", AppUtils.isBlank(kakaoProfile) ? "" : kakaoProfile);

			// os carries the SDK level as a decimal string; rooting and kasposting are each sent
			// as "1" or "0".
			requestBuilder.put("os", String.valueOf(Build.VERSION.SDK_INT));
			requestBuilder
					.put("sim", AppUtils.isBlank(UserSession.getInstance().getDeviceIds()) ? ""
							: UserSession.getInstance().getDeviceIds());
			requestBuilder.put("rooting", BangApplication.isRooted() ? "1" : "0");

			requestBuilder.put("kasposting", postingAgreed == true ? "1" : "0");

			// The builder output, built with JOIN_PACKET_TOKEN, is the parameter set that
			// requestJoin sends.
			final RequestParams requestParams = requestBuilder
					.build(AppConfig.JOIN_PACKET_TOKEN);

			// request
			ApiClient.getInstance().requestJoin(
					new ResponseCallback<JoinResponse>() {
						@Override
						public void onStart() {
							showProgress();
						}

						@Override
						public void onSuccess(String resultCode, Object objectResponse) {
							hideProgress();

							final JoinResponse response = (JoinResponse) objectResponse;
							// The session receives the token, uid and nickname before moveToMain
							// runs, so the next screen can already read them from UserSession.
							if (response.isSuccess()) {
								BangApplication.setJoinChecked();

								UserSession.getInstance().setToken(
										response.token);
								UserSession.getInstance()
										.setUid(response.uid);
								UserSession.getInstance().setNickname(
										response.nickname);
								moveToMain();

							} else {
								// A rejected join shows the server's message and leaves the form
								// open so the user can correct it and try again.
								showMessage(response.getMessage());
							}
						}

						@Override
						public void onFailure(String errorCode,
								String errorMessage) {
							hideProgress();
							// A failed request ends the sign-up: the screen finishes once this
							// dialog is dismissed, instead of staying open.
							final MessageDialog dialog = new MessageDialog(
									JoinActivity.this,
									"",
									"죄송합니다.\n잠시후 다시 이용해 주세요.");
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									finish();
								}
							});
							dialog.show();
						}
					}, requestParams);

		} catch (Exception e) {
			// Any exception thrown while reading the inputs or sending the request also ends in a
			// dialog that closes the screen on dismissal; the exception message is logged as a
			// warning.
			final MessageDialog dialog = new MessageDialog(this,
					"",
					"죄송합니다.\n고객센터 문의 바랍니다.");
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					finish();
				}
			});
			dialog.show();
			Logger.logWarning(e.getMessage());

		}
	}

	private void moveToMain() {

		hideProgress();

		// The screen is finished before the start, so this sign-up form does not stay in the back
		// stack.
		finish();

		final Intent intent = new Intent(JoinActivity.this,
				BangMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing BangMainActivity forward and closes the
		// activities above it, rather than stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
