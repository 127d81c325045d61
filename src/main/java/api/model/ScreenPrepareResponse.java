/*
 * Keeps the encrypted d value; decodeResult decrypts it to read key and skey, and returns false
 * only when decryption gives blank text.
 */
package api.model;

import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenPrepareResponse extends BaseResponse {

	/** 서버로부터 받은 데이터 */
	private String encryptedData;

	/** 키 */
	private String key;

	/** 세션 키 */
	private String skey;

	@Override
	public void parseValues(JSONObject json) {
		try {
			encryptedData = json.getString("d");
		} catch (JSONException e) {
		}
	}

	public boolean decodeResult(String key) {
		String decoded = AppUtils.decryptText(encryptedData, key);

		if (AppUtils.isBlank(decoded)) {
			return false;
		}

		try {
			JSONObject jobject = new JSONObject(decoded);
			// this. is needed because the key parameter shadows the field of the same name.
			this.key = jobject.getString("key");
			this.skey = jobject.getString("skey");
		} catch (JSONException e) {
		}
		return true;
	}

}
