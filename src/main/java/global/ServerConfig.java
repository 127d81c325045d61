/*
 * Holds UI configuration strings from the server: term, notice, guide and help URLs, contact
 * emails, empty-mission content and invite button URLs. parseConfig fills the fields from a JSON
 * object and copies them into shared preferences. Each getter returns its field, but reloads it
 * from preferences when the field is blank, so values outlast a process restart without a new
 * parse. The constructor starts every field as an empty string, so the getters read preferences
 * until a parse fills them.
 */
package global;

import android.content.Context;
import android.content.SharedPreferences;

import application.BangApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {
	
	public String serviceTermUrl;
	public String privacyTermUrl;
	public String noticeUrl;
	public String guideUrl;
	public String helpUrl;
	public String guideUrl20;

	public String customerEmail;
	public String adEmail;

	public String noMissionImageUrl;
	public String noMissionText;

	public String myinfoInviteButtonUrl;
	public String myinfoInviteLinkButtonUrl;
	public String pointpopInviteButtonUrl;
	
	/**
	 * Shared instance, created by the first createInstance or getInstance call.
	 */
	private static ServerConfig instance = null;
	
	public static void createInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}
	}

	public static ServerConfig getInstance() {
		if (instance == null) {
			createInstance();
		}
		
		return instance;
	}

	/**
	 * Preferences are reached through the application object, so no caller has to pass a context.
	 */
	private Context getContext() { return BangApplication.getInstance(); }
	
	public ServerConfig() {
		serviceTermUrl = "";
		privacyTermUrl = "";
		noticeUrl = "";
		guideUrl = "";
		helpUrl = "";
		guideUrl20 = "";
		customerEmail = "";
		adEmail = "";
		
		noMissionImageUrl = "";
		noMissionText = "";
		// 친구초대
		myinfoInviteButtonUrl = "";
		myinfoInviteLinkButtonUrl = "";
		pointpopInviteButtonUrl = "";

	}

	/**
	 * Required keys are read with getString, which throws JSONException when a key is missing. The
	 * catch then ends the method: fields assigned before the failing key keep their new values,
	 * later fields keep their old ones, and nothing is written to preferences because that step
	 * comes last.
	 */
	public void parseConfig(JSONObject jsonConfig) {
		try {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

			serviceTermUrl = jsonConfig.getString("service_term_url");
			privacyTermUrl = jsonConfig.getString("privacy_term_url");
			noticeUrl = jsonConfig.getString("notice_url");
			guideUrl = jsonConfig.getString("guide_url");
			helpUrl = jsonConfig.getString("help_url");
			guideUrl20 = jsonConfig.getString("guide_url_20");

			// The two email keys are optional: a missing or JSON-null value keeps the field's
			// current value instead of stopping the parse.
			if (!jsonConfig.isNull("customer_email"))
				customerEmail = jsonConfig.getString("customer_email");

			if (!jsonConfig.isNull("ad_email"))
				adEmail = jsonConfig.getString("ad_email");

			noMissionImageUrl = jsonConfig.getString("no_mission_image_url");
			noMissionText = jsonConfig.getString("no_misison_text");
			// 친구초대
			myinfoInviteButtonUrl = jsonConfig.getString("myinfo_invite_button_url");
			myinfoInviteLinkButtonUrl = jsonConfig.getString("myinfo_invite_link_button_url");
			pointpopInviteButtonUrl = jsonConfig.getString("pointpop_invite_button_url");

			// Preference keys differ from the JSON keys, mostly by a leading underscore and, for
			// the emails, a _uiconfig prefix. Each getter reads back the exact key string written
			// here, so renaming a key means changing both places. apply writes in the background.
			if(pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("_uiconfig_customer_eamil", customerEmail);
				editor.putString("_uiconfig_ad_eamil", adEmail);
				editor.putString("_service_term_url", serviceTermUrl);
				editor.putString("_privacy_term_url", privacyTermUrl);
				editor.putString("_notice_url", noticeUrl);
				editor.putString("_guide_url", guideUrl);
				editor.putString("_help_url", helpUrl);
				editor.putString("guide_url_20", guideUrl20);

				editor.putString("_no_mission_image_url", noMissionImageUrl);
				editor.putString("_no_misison_text", noMissionText);
				editor.putString("_myinfo_invite_button_url", myinfoInviteButtonUrl);
				editor.putString("_myinfo_invite_link_button_url", myinfoInviteLinkButtonUrl);
				editor.putString("_pointpop_invite_button_url", pointpopInviteButtonUrl);

				editor.apply();
			}

		} catch (JSONException e) { }
	}
	
	public String getServiceTermUrl() {

		// When isBlank reports the field blank, the stored copy is loaded. If nothing is stored,
		// the field stays empty and the next call reads preferences again.
		if (AppUtils.isBlank(serviceTermUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				serviceTermUrl = pref.getString("_service_term_url", "");
			}
		}

		return serviceTermUrl;
	}
	
	public String getPrivacyTermUrl() {

		if (AppUtils.isBlank(privacyTermUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				privacyTermUrl = pref.getString("_privacy_term_url", "");
			}
		}

		return privacyTermUrl;
	}

	public String getNoticeUrl() {

		if (AppUtils.isBlank(noticeUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				noticeUrl = pref.getString("_notice_url", "");
			}
		}

		return noticeUrl;
	}

	public String getGuideUrl() {
		
		if (AppUtils.isBlank(guideUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				guideUrl = pref.getString("_guide_url", "");
			}
		}

		return guideUrl;
	}

	public String getGuideUrl20() {
		
		if (AppUtils.isBlank(guideUrl20)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				// This key has no leading underscore, which matches the key parseConfig writes for
				// guideUrl20.
				guideUrl20 = pref.getString("guide_url_20", "");
			}
		}

		return guideUrl20;
	}

	public String getHelpUrl() {

		if (AppUtils.isBlank(helpUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				helpUrl = pref.getString("_help_url", "");
			}
		}

		return helpUrl;
	}
	
	public String getCustomerEmail() {
		if (AppUtils.isBlank(customerEmail)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				// Reads the _uiconfig key that parseConfig writes, not the customer_email JSON
				// key.
				customerEmail = pref.getString("_uiconfig_customer_eamil", "");
			}
		}
		return customerEmail;
	}
	
	public String getAdEmail() {
		if (AppUtils.isBlank(adEmail)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if(pref != null) {
				// Reads the _uiconfig key written for adEmail in parseConfig.
				adEmail = pref.getString("_uiconfig_ad_eamil", "");
			}
		}
		
		return adEmail;
	}

	public String getNoMissionImageUrl() {

		if (AppUtils.isBlank(noMissionImageUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if (pref != null) {
				noMissionImageUrl = pref.getString("_no_mission_image_url", "");
			}
		}

		return noMissionImageUrl;
	}

	public String getNoMissionText() {

		if (AppUtils.isBlank(noMissionText)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if (pref != null) {
				// The key must stay spelled exactly as parseConfig writes it.
				noMissionText = pref.getString("_no_misison_text", "");
			}
		}

		return noMissionText;
	}

	public String getMyinfoInviteButtonUrl() {

		if (AppUtils.isBlank(myinfoInviteButtonUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if (pref != null) {
				myinfoInviteButtonUrl = pref.getString("_myinfo_invite_button_url", "");
			}
		}

		return myinfoInviteButtonUrl;
	}

	public String getMyinfoInviteLinkButtonUrl() {

		if (AppUtils.isBlank(myinfoInviteLinkButtonUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if (pref != null) {
				// Same reload pattern as the other getters; the key matches the one parseConfig
				// writes.
				myinfoInviteLinkButtonUrl = pref.getString("_myinfo_invite_link_button_url", "");
			}
		}

		return myinfoInviteLinkButtonUrl;
	}

	public String getPointpopInviteButtonUrl() {

		if (AppUtils.isBlank(pointpopInviteButtonUrl)) {
			Context context = getContext();
			SharedPreferences pref = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
			if (pref != null) {
				// Last of the reload-on-blank getters; an empty stored value leaves the field
				// empty for the next call.
				pointpopInviteButtonUrl = pref.getString("_pointpop_invite_button_url", "");
			}
		}

		return pointpopInviteButtonUrl;
	}






}
