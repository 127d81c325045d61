package api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinCheckResponse extends BaseResponse {

	/** KAS 포스팅 사용 여부 */
	public boolean usingKasPosting;

	/** KAS 포스팅 유도 문구 */
	public String postingDesc;

	/** 친구추천 문구 */
	public String recommendDesc;

	/** 친구추천 안내 문구 */
	public String recommendHint;

	/** 친구 닉네임 */
	public String friendNickname;

	/** 친구 UID */
	public String friendUid;

	@Override
	public void parseValues(JSONObject json) {
		try {
			this.usingKasPosting = json.getBoolean("use_kas_posting");
			this.postingDesc = json.getString("posting_desc");
			this.recommendDesc = json.getString("recommend_desc");
			this.recommendHint = json.getString("recommend_hint");
			if (!json.isNull("fnickname")) {
				this.friendNickname = json.getString("fnickname");
				this.friendUid = json.getString("fuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
