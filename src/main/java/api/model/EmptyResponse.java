/*
 * Response model for endpoints where only the base result and message matter.
 */
package api.model;

import org.json.JSONObject;

public class EmptyResponse extends BaseResponse {

	@Override
	public void parseValues(JSONObject json) {
		//do nothing.
	}

}
