/*
 * Reads log_message from the values object; if it is missing, logMessage stays null.
 */
package api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDebugLogResponse extends BaseResponse {

	/** 서버에서 전달받은 로그 메시지 */
	public String logMessage;

	@Override
	public void parseValues(JSONObject json) {
		try {
			logMessage = json.getString("log_message");
		} catch (JSONException e) {
		}
	}

}
