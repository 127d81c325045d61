package api.model;

import global.AppUtils;
import global.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLoadingResponse extends BaseResponse {

	/** 새로운 버전 */
	public String newVersion;
	/** 패키지 명 */
	public String appPackage;
	/** 업데이트 메시지 */
	public String updateMsg;
	/** 업데이트 브라우저 링크 */
	public String updateUrl;
	/** 알림 팝업 타입 */
	public String alertType;
	/**  팝업 타이틀 */
	public String alertTitle;
	/** 팝업 본문 */
	public String alertContext;
	/** 링크 액션 타입 */
	public String nextAction;
	/** 링크 URL */
	public String nextUrl;

	@Override
	public void parseValues(JSONObject json) {
		try {
			newVersion = json.getString("new_version");
			appPackage = json.getString("app_package");
			if (!json.isNull("update_msg")) {
				updateMsg = json.getString("update_msg");
			}
			if (!json.isNull("update_url")) {
				updateUrl = json.getString("update_url");
			}
			if (!json.isNull("show_alert")) {
				alertType = json.getString("show_alert");
				alertTitle = json.getString("alert_title");
				alertContext = json.getString("alert_context");
				nextAction = json.getString("next_action");
				nextUrl = json.getString("next_url");
			}

			// UI 설정을 처리한다.
			if (json.isNull("ui_config"))
				return;
			JSONObject tmpObj = json.getJSONObject("ui_config");
			ServerConfig.getInstance().parseConfig(tmpObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * alert 내용이 있는지 확인한다.
	 *
	 * @return <code>true</code> alert 있음, <code>false</code> 없음
	 */
	public boolean hasAlert() {
		// alertType 이 없거나 noti 또는 update 타입이 아니면 false 반환
		return !AppUtils.isBlank(alertType) &&
				("noti".equals(alertType) || "update".equals(alertType));
	}

}
