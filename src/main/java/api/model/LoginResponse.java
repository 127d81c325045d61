package api.model;

import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

	/** 계정 상태 코드 */
	public String state;

	/** UID */
	public String uid;

	/** Token */
	public String token;

	/** Nickname */
	public String nickname;

	/** 초대 URL */
	public String inviteUrl;

	/** 공지사항 문자열 */
	public String userNotice;

	/** 심사모드 ON/OFF */
	public boolean review;

	/** 심사모드 팝업 제목 */
	public String reviewTitle;

	/** 심사모드 팝업 본문 */
	public String reviewContext;

	@Override
	public void parseValues(JSONObject json) {
		try {
			state = json.getString("state");
			uid = json.getString("uid");
			token = json.getString("token");
			nickname = json.getString("nickname");
			inviteUrl = json.getString("invite_url");
			if (!json.isNull("user_notice"))
				userNotice = json.getString("user_notice");
			review = json.getBoolean("review");
			if (review) {
				reviewTitle = json.getString("review_title");
				reviewContext = json.getString("review_context");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 결과 코드가 100인지 확인한다.
	 * @return <code>true</code> 결과 코드 100 / <code>false</code> 그 외
	 */
	public boolean isStateCode100() {
		String resultCode = getResult();
		if (AppUtils.isBlank(resultCode)) return false;
		return resultCode.equals("100");
	}

	/**
	 * 결과 코드가 200인지 확인한다.
	 * @return <code>true</code> 결과 코드 200 / <code>false</code> 그 외
	 */
	public boolean isStateCode200() {
		String resultCode = getResult();
		if (AppUtils.isBlank(resultCode)) return false;
		return resultCode.equals("200");
	}

}
