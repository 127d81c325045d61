package api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PointResponse extends BaseResponse {
	public int point;

	/**
	 * This is a separate field from the base class's private message, so getMessage() does not
	 * return msg.
	 */
	public String message;

	@Override
	public void parseValues(JSONObject json) {
		
		
		try {
			
			point = json.getInt("point");
			
			message = json.getString("msg");
			
		} catch (JSONException e) {
		}
	}

	
}
