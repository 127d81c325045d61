/*
 * Hands the whole values object to the Config singleton's update; parse errors are ignored.
 */
package api.model;

import global.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseResponse {

	@Override
	public void parseValues(JSONObject json) {
		try {
			Config.getInstance().update(json);
		} catch (JSONException e) {
		}
	}

}
