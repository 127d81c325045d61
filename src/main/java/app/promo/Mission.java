/*
 * Holds one mission parsed from JSON, together with the user id it was fetched for, and uses
 * isAvailable to decide whether the mission can be offered.
 */
package app.promo;

import global.AppConfig;
import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Mission {
	public static final int MISSON_TYPE_APP_INSTALL = 1;
	public static final int MISSON_TYPE_APP_UNINSTALL = 2;
	public static final int MISSON_TYPE_WEB_SEARCH = 3;
	public static final int MISSON_TYPE_APP_EXECUTE = 4;
	public static final int MISSON_TYPE_FRIEND_INVITE = 5;
	public static final int MISSON_TYPE_NOTHING = 6;
	public static final int MISSON_TYPE_ACTION_COMPLETE = 7;
	
	public String index;
	public int type;
	public String context;
	public String bannerImage;
	public String appPackage;
	public String targetUrl;
	public int takeTimeSec;
	public int point;
	public String progressText;
	public int progressCount;
	public String userId;
	
	/**
	 * A missing or mistyped key silently ends parsing: fields read before it keep their values,
	 * and the rest, userId included, stay null or 0.
	 */
	public Mission(JSONObject obj, String userId) {
		try {
			this.index = obj.getString("idx");
			this.type = obj.getInt("type");
			this.context = obj.getString("context");
			this.bannerImage = obj.getString("banner_image");
			this.appPackage = obj.getString("app_package");
			this.targetUrl = obj.getString("target_url");
			this.takeTimeSec = obj.getInt("take_time_sec");
			this.point = obj.getInt("point");
			this.progressText = obj.getString("progress_text");
			this.progressCount = obj.getInt("progress_count");
			this.userId = userId;
	
		} catch (JSONException ex) {
		}
	}

	/**
	 * True only for MISSON_TYPE_FRIEND_INVITE whose appPackage matches the package constant in
	 * AppConfig, or for MISSON_TYPE_NOTHING whose targetUrl is exactly "invite"; every other type
	 * returns false.
	 */
	public boolean isAvailable() {
		if (type == MISSON_TYPE_FRIEND_INVITE)
			return !AppUtils.isBlank(this.appPackage) && this.appPackage.equals(AppConfig.KAKAO_TALK_PACKAGE_NAME);
		else if (type == MISSON_TYPE_NOTHING)
			return !AppUtils.isBlank(this.targetUrl) && this.targetUrl.equals("invite");
		return false;
	}
}
