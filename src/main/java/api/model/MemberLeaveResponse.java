/*
 * Reads leave_code, then leave_message; any exception stops parsing, so a missing code leaves both
 * fields null.
 */
package api.model;

import org.json.JSONObject;

public class MemberLeaveResponse extends BaseResponse {

	/** 탈퇴 완료 코드 */
	public String leaveCode;
	/** 탈퇴 요청 메시지 */
	public String leaveMessage;

	@Override
	public void parseValues(JSONObject json) {
		try {
			leaveCode = json.getString("leave_code");
			leaveMessage = json.getString("leave_message");
		} catch (Exception e) {
		}
	}

}
