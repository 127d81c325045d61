/*
 * Keeps the signed-in user's identity and app and device details in a process-wide singleton.
 * Setters put the value in memory and save it to shared preferences. Getters return the memory
 * copy and fall back to preferences when it is blank, so uid, token and similar values outlast a
 * restart. Device-derived values are filled lazily by loadDeviceInfo whenever one of their getters
 * finds them blank. Review settings are read from preferences on every call, while pushToken and
 * loginCount live only in memory.
 */
package global;

import activity.BangMainActivity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import application.BangApplication;

public class UserSession {
	private static UserSession instance = null;

	private String androidId = "";
	private String phoneNumber = "";
	private String accountEmail = "";
	private String deviceIds = "";
	private String versionName = "";
	private String versionCode = "";

	private String uid = "";
	private String token = "";
	private String nickname = "";

	private String newAppVersion = "";
	private String updateUrl = "";
	private String inviteUrl;

	private String pushToken;
	private int loginCount;

	public boolean loading = false;

	public static void createInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
	}

	/**
	 * Created on first use; later calls return the same object.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			createInstance();
			Logger.logDebug("Singleton mInstance " + instance);
		}

		return instance;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void moveToMainActivity(Activity activity) {
		Intent intent = new Intent(activity, BangMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP clears activities above an existing main activity and reuses
		// it; with NO_ANIMATION and overridePendingTransition(0, 0) no transition plays, and
		// finish removes the caller.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}

	public void setUid(String uid) {
		this.uid = uid;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__user_uid__", uid);
			editor.apply();
		}
	}

	public void setReviewed(boolean reviewed) {
		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			// Stored as an int, 1 for true and 0 for false; isUserSetReview compares against 1.
			editor.putInt("__user_set_review__", reviewed == true ? 1 : 0);
			editor.apply();
		}

	}

	public void setToken(String token) {
		// Memory and preferences are updated together; getToken reads preferences only when the
		// memory copy is blank.
		this.token = token;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__user_token__", token);
			editor.apply();
		}
	}

	/**
	 * Every device-value getter runs this whole method, so one blank value reloads all of them. A
	 * failure in one try block does not stop the later steps.
	 */
	public void loadDeviceInfo() {
		Context context = getContext();

		try {
			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			DeviceInfo dInfo = DeviceInfo.getInstance(context);
			// The second id may be null, which string concatenation turns into the text null,
			// giving for example A:null.
			deviceIds = dInfo.getDeviceId() + ":" + dInfo.getSecondDeviceId();
			String pn = tMgr.getLine1Number();
			// Keeps the last 10 characters, e.g. +15551234567 gives 5551234567. A null or shorter
			// number throws, which is caught and logged, but deviceIds was already set on the line
			// above.
			phoneNumber = "" + pn.substring(pn.length() - 10, pn.length());
		} catch (Exception e) {
			Logger.logWarning(e.getMessage());
		}

		try {

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
			versionCode = String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Read after both try blocks, so it is set even when they failed.
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		boolean isFound = false;
		AccountManager accountManager = AccountManager.get(context);
		Account[] accountArray = accountManager.getAccounts();

		for (Account account : accountArray) {

			// Takes the name of the first account whose type is com.google.
			if (account.type.equals("com.google")) {
				accountEmail = account.name;
				isFound = true;
				break;
			}
		}

		// Fall back to the first other matching account when no Google account exists
		if (isFound == false) {
			for (Account account : accountArray) {
				if (account.type.contains("") || account.type.contains("")) {
					accountEmail = account.name;
					break;
				}
			}
		}

	}

	public void setNickname(String nickname) {
		this.nickname = nickname;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__user_nickname__", nickname);
			editor.apply();
		}
	}

	public String getAndroidId() {
		// A blank androidId triggers a full loadDeviceInfo, which also refreshes every other
		// device field.
		if (AppUtils.isBlank(androidId))
			loadDeviceInfo();

		return androidId;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__my_invite_url__", inviteUrl);
			editor.apply();
		}
	}

	public String getPhoneNumber() {

		// If the device gives no usable number, phoneNumber stays blank and every call repeats the
		// full device load.
		if (AppUtils.isBlank(phoneNumber))
			loadDeviceInfo();

		return phoneNumber;
	}

	public void setReviewTitle(String reviewTitle) {
		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__user_set_review_title", reviewTitle);
			editor.apply();
		}
	}

	public String getAccountEmail() {
		if (AppUtils.isBlank(accountEmail))
			loadDeviceInfo();

		return accountEmail;
	}

	public void setReviewContext(String reviewContext) {
		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__user_set_review_context", reviewContext);
			editor.apply();
		}
	}

	public String getVersionName() {
		if (AppUtils.isBlank(versionName))
			loadDeviceInfo();

		return versionName;
	}

	public void setNewAppVersion(String newAppVersion) {
		this.newAppVersion = newAppVersion;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__new_app_version__", newAppVersion);
			editor.apply();
		}
	}

	public String getVersionCode() {
		if (AppUtils.isBlank(versionCode))
			loadDeviceInfo();

		return versionCode;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__update_url__", updateUrl);
			editor.apply();
		}

	}

	public String getDeviceIds() {

		if (AppUtils.isBlank(deviceIds))
			loadDeviceInfo();

		return deviceIds;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getUid() {

		// Falls back to the value setUid saved; with nothing saved, the empty default comes back.
		if (AppUtils.isBlank(uid)) {

			Context context = getContext();

			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

			uid = pref.getString("__user_uid__", "");

		}

		return uid;
	}

	public String getToken() {

		if (AppUtils.isBlank(token)) {

			Context context = getContext();

			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

			token = pref.getString("__user_token__", "");

		}

		return token;
	}

	public String getNickname() {

		if (AppUtils.isBlank(nickname)) {

			Context context = getContext();

			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

			nickname = pref.getString("__user_nickname__", "");

		}

		return nickname;
	}

	public String getInviteUrl() {

		if (AppUtils.isBlank(inviteUrl)) {

			inviteUrl = getContext().getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE).getString("__my_invite_url__", "");

		}

		return inviteUrl;
	}

	public boolean isUserSetReview() {

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		// A review flag that was never written reads as 0, so this returns false until
		// setReviewed(true) is called.
		if (pref.getInt("__user_set_review__", 0) == 1)
			return true;
		else
			return false;
	}

	public String getReviewTitle() {

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		// Returns a fixed default title when setReviewTitle has never saved one.
		return pref.getString("__user_set_review_title", "평가해주세요.");
	}

	public String getReviewContext() {

		Context context = getContext();

		SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		return pref.getString("__user_set_review_context", "");
	}

	public Context getContext() {
		// Every preference access in this class goes through this application instance.
		return BangApplication.getInstance();
	}

	public String getPushToken() {
		// Set only by setPushToken and never saved, so it is null after a restart until set again.
		return pushToken;
	}

	public int getLoginCount() {
		return loginCount;
	}

}
