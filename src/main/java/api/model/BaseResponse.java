package api.model;

import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {

	/**
	 * Result code of the response
	 */
	private String result;

	/**
	 * Result message of the response
	 */
	private String message;

	/**
	 * Check if the result code is a success code
	 * @return <code>true</code> result returned success, <code>false</code> failure
	 */
	public boolean isSuccess() {
		if (AppUtils.isBlank(result))
			return false;
		else
			return result.equals("0");
	}

	/**
	 * Gets the result code
	 * @return Result code
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Parses a JSON response that includes the code and message.
	 *
	 * @param json Response
	 */
	public void parse(JSONObject json) {
		try {
			if (!json.isNull("result"))
				result = json.getString("result");
			if (!json.isNull("message"))
				message = json.getString("message");

			parseValues(json.getJSONObject("values"));
		} catch (JSONException e) {
		}
	}

	/**
	 * In subclasses, parse value json and store to member variables here.
	 *
	 * @param json Response that has values
	 */
	public abstract void parseValues(JSONObject json);

	/**
	 * Gets the result message
	 * @return Result message
	 */
	public String getMessage() {
		return message;
	}

}
