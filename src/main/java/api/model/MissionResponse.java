package api.model;

import android.content.Context;

import app.promo.Mission;

import global.AppUtils;
import global.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionResponse extends BaseResponse {

	/** 가져온 미션의 모델 */
	public Mission item;

	/** 미션 제목 */
	public String title;

	/** 미션 본문 */
	public String context;

	/** 미션 아이템 키 */
	public String missionKey;

	/** 서버에서 받은 데이터 */
	public String data;

	/**
	 * 미션 타입과 앱 설치 여부로 미션을 수행할 수 있는지 확인한다.
	 * 타입 1은 앱이 설치되지 않아야 하고, 타입 2와 4는 앱이 설치되어 있어야 한다.
	 *
	 * @return <code>true</code> 수행 가능, <code>false</code> 불가능
	 */
	private boolean isItemAvailable(Context context) {
		try {
			if (item.type == Mission.MISSON_TYPE_APP_INSTALL && AppUtils.isPackageInstalled(context, item.appPackage))
				return false;
			if ((item.type == Mission.MISSON_TYPE_APP_EXECUTE || item.type == Mission.MISSON_TYPE_APP_UNINSTALL) && !AppUtils.isPackageInstalled(context, item.appPackage))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 가져온 아이템을 반환하되, 수행할 수 없으면 null 을 반환한다.
	 * @return 가져온 미션 객체 또는 null
	 * @param context
	 */
	public Mission getAvailableItem(Context context) {
		if (isItemAvailable(context))
			return item;
		else
			return null;
	}

	@Override
	public void parseValues(JSONObject json) {
		try {
			data = json.getString("d");
		} catch (JSONException e) {
		}
	}

	public boolean decodeResult(String key) {
		String decoded = AppUtils.decryptText(data, key);

		if (AppUtils.isBlank(decoded)) {
			return false;
		} else {
			try {
				JSONObject jobject = new JSONObject(decoded);

				Logger.logWarning("MissionItem response: " + jobject.toString());

				title = jobject.getString("title");
				context = jobject.getString("context");
				missionKey = jobject.getString("mission_key");
				item = new Mission(jobject.getJSONObject("item"), missionKey);
			} catch (JSONException e) {
			}

			return true;
		}
	}

}
