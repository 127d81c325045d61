package api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinResponse extends BaseResponse {

	/** UID */
	public String uid;

	/** Token */
	public String token;

	/** nickname */
	public String nickname;

	/** my url */
	public String myUrl;

	/** KAS 강제 포스팅 여부 */
	public boolean kasForce;

	/** KAS 포스팅 컨텍스트 */
	public String kasContext;

	/** KAS 포스팅 image */
	public String kasImageUrl;

	/** KAS 포스팅 exec params */
	public String kasExecParams;

	/** KAS 포스팅 market params */
	public String kasMarketParams;

	@Override
	public void parseValues(JSONObject json) {
		try {
			uid = json.getString("uid");
			token = json.getString("token");
			nickname = json.getString("nickname");
			myUrl = json.getString("my_url");
			kasForce = json.getBoolean("kas_force");
			kasContext = json.getString("kas_context");
			kasImageUrl = json.getString("kas_image_url");
			kasExecParams = json.getString("kas_exec_params");
			kasMarketParams = json.getString("kas_market_params");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
