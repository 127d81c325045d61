package api.model;

import global.AppUtils;
import global.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionCompleteResponse extends BaseResponse {

	/** 서버에서 반환된 데이터 */
	public String encryptedData;

	/** 보상 결과 타이틀 */
	public String title;

	/** 보상 결과 본문 */
	public String context;

	/** 보상 결과 티커 */
	public String ticker;

	/** 보상 결과 요약 */
	public String summary;

	/** 보상 결과 링크 */
	public String link;

	@Override
	public void parseValues(JSONObject json) {
		try {
			encryptedData = json.getString("d");
		} catch (JSONException e) {
		}
	}

	/**
	 * 서버로부터 받은 데이터를 해석한다.
	 * @param key 복호화 키
	 * @return <code>true</code> 해석 성공 / <code>false</code> 해석 실패
	 */
	public boolean decodeResult(String key) {
		String decoded = AppUtils.decryptText(encryptedData, key);
		if (AppUtils.isBlank(decoded))
			return false;

		try {
			JSONObject rootObject = new JSONObject(decoded);

			this.title = rootObject.getString("title");
			this.context = rootObject.getString("context");
			this.ticker = rootObject.getString("ticker");
			this.summary = rootObject.getString("summary");
			this.link = rootObject.getString("link");

			Logger.logDebug("jsonData : " + rootObject);

			return true;
		} catch (JSONException e) {
		}
		return false;
	}

}
