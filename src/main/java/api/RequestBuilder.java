package api;

import com.loopj.android.http.RequestParams;

import global.AppUtils;

/**
 * A wrapper of request params that takes care of encrypting request data.
 *
 */
public class RequestBuilder {

	private StringBuilder params;

	public RequestBuilder() {
		params = new StringBuilder();
	}

	/**
	 * Encrypts the parameters with the given key and returns it
	 *
	 * @param key Key to encrypt the params
	 * @return The request params containing the encrypted data or null if error occurs
	 */
	public RequestParams build(String key) {
		RequestParams rp = new RequestParams();

		try {
			rp.put("d", AppUtils.encryptText(params.toString(), key));
		} catch (Exception e) {
			rp = null;
		}

		return rp;
	}

	/**
	 * Adds a param to the request
	 *
	 * @param key Key of the param
	 * @param value Value of the param
	 */
	public void put(String key, String value) {
		if (params.length() > 0)
			params.append(",");

		params.append(key).append(":").append(value);
	}

}
