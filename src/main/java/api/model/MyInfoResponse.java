/*
 * Keeps the encrypted d string from values; decodeResult later decrypts it with a key into profile
 * fields plus InviteStats and Promotion objects. Call parse first. decodeResult returns false on
 * blank data, blank decryption or a JSON error.
 */
package api.model;

import app.promo.InviteStats;
import app.promo.Promotion;

import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoResponse extends BaseResponse {

	/** 닉네임 */
	public String nickname;

	/** 초대 수 */
	public String invite;

	/** 입장 토큰 */
	public String token;

	/** 초대내역 힌트 */
	public String inviteDesc;

	/** 초대 정보 전달 데이터 */
	public InviteStats pointInfo;

	/** 배너 정보 */
	public Promotion bannerInfo;

	// 암호화된 응답 데이터
	private String encryptedData;

	@Override
	public void parseValues(JSONObject json) {
		try {
			encryptedData = json.getString("d");
		} catch (JSONException e) {
		}
	}

	public boolean decodeResult(String key) {
		if (AppUtils.isBlank(encryptedData))
			return false;

		String decoded = AppUtils.decryptText(encryptedData, key);
		if (AppUtils.isBlank(decoded))
			return false;

		try {
			JSONObject jobject = new JSONObject(decoded);

			nickname = jobject.getString("nickname");
			invite = jobject.getString("invite");
			token = jobject.getString("token");
			inviteDesc = jobject.getString("invite_desc");

			JSONObject jobject2 = jobject.getJSONObject("point_info");
			pointInfo = new InviteStats(jobject2);

			jobject2 = jobject.getJSONObject("banner_info");
			bannerInfo = new Promotion(jobject2);

			// invite must be an integer string: "12" gives pendingCash 12, while a non-numeric
			// value throws NumberFormatException, which this catch does not handle.
			pointInfo.pendingCash = Integer.parseInt(invite);
			pointInfo.note = inviteDesc;

		} catch (JSONException e) {
			return false;
		}
		return true;
	}
	
}
