package api.model;

import global.AppUtils;
import global.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepStartResponse extends BaseResponse {

	/** 받은 세션 키 */
	private String skey;

	/** 표시 여부 */
	private boolean show = true;

	/** 암호화된 응답 데이터 */
	private String encryptedData;

	/** 디코드된 문자열 데이터 */
	private String decodedJson;

	@Override
	public void parseValues(JSONObject json) {
		// encrypted data is 'd' param
		try {
			encryptedData = json.getString("d");
		} catch (JSONException e) {
		}
	}

	public boolean decodeResult(String decode64Key) {
		String decoded = AppUtils.decryptText(encryptedData, decode64Key);
		if (AppUtils.isBlank(decoded)) {
			return false;
		} else {
			// decode json body and parse
			try {
				JSONObject jobject = new JSONObject(decoded);

				this.skey = jobject.getString("skey");
				this.show = jobject.getBoolean("show");
				Logger.logDebug("_intro_show : " + this.show);

				this.decodedJson = decoded;
			} catch (JSONException e) {
			}
			return true;
		}
	}

	/**
	 * 받은 세션 키를 반환한다.
	 *
	 * @return 세션 키
	 */
	public String getSkey() {
		return skey;
	}

	/**
	 * 디코드 된 JSON 문자열을 반환한다.
	 * @return 디코딩 된 결과 문자열
	 */
	public String getDecodedJson() {
		return decodedJson;
	}

}
