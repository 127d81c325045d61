/*
 * Parses a content list reply: count, the list array, then the first count entries wrapped as
 * Promotion objects in items.
 */
package api.model;

import java.util.ArrayList;

import app.promo.Promotion;

import global.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsListResponse extends BaseResponse {

	/**
	 * Contents.
	 */
	public ArrayList<Promotion> items = new ArrayList<Promotion>();

	/**
	 * Contents count.
	 */
	public int count;
	public JSONArray list;
	@Override
	public void parseValues(JSONObject json) {

	
		try {
			count = json.getInt("count");
			list = json.getJSONArray("list");
			Logger.logDebug("XContentsListResponse count : " + count);
			// The loop is bounded by count, not array length; if count is larger, the failing read
			// is swallowed and items keeps the earlier entries.
			for(int i = 0; i < count; i++){
				
				Promotion _item = new Promotion(list.getJSONObject(i));
				items.add(i, _item);
			}

		} catch (JSONException e) {
		}

	}
	
}
