/*
 * Reads fuid, then the optional fnickname; a missing fuid stops parsing and leaves both fields
 * null.
 */
package api.model;

import org.json.JSONObject;

public class FriendInfoResponse extends BaseResponse {

	/** 친구 UID */
	public String fuid;

	/** 친구 닉네임 */
	public String friendNickname;

	@Override
	public void parseValues(JSONObject json) {
		try {
			fuid = json.getString("fuid");
			if (!json.isNull("fnickname"))
				friendNickname = json.getString("fnickname");
		} catch (Exception e) {
		}
	}

}
