/*
 * Reads change_code, then change_message; any exception stops parsing, so a missing code leaves
 * both fields null.
 */
package api.model;

import org.json.JSONObject;

public class NicknameChangeResponse extends BaseResponse {

	/** 닉네임 변경 코드 */
	public String changeCode;
	/** 닉네임 변경 메시지 */
	public String changeMessage;

	@Override
	public void parseValues(JSONObject json) {
		try {
			changeCode = json.getString("change_code");
			changeMessage = json.getString("change_message");
		} catch (Exception e) {
		}
	}

}
