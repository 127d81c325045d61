/*
 * Parses a banner reply: count, left and right speeds, then the list array, whose first count
 * entries each become a Banner in items.
 */
package api.model;

import java.util.ArrayList;

import app.promo.Banner;

import global.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerRollingResponse extends BaseResponse {

	/**
	 * Banners.
	 */
	public ArrayList<Banner> items = new ArrayList<Banner>();

	/**
	 * Banners count.
	 */
	public int count;

	public int leftSpeed;
	public int rightSpeed;
	
	public JSONArray list;
	
	@Override
	public void parseValues(JSONObject json) {

		
		try {
			count = json.getInt("count");
			leftSpeed = json.getInt("left_speed");
			rightSpeed = json.getInt("right_speed");
			
			list = json.getJSONArray("list");
			
			Logger.logDebug("XContentsListResponse count : " + count);
			// The loop is bounded by count, not list length: with count 3 and two entries, the
			// third read throws, is swallowed, and items keeps two banners.
			for(int i = 0; i < count; i++){
				
				Banner _item = new Banner(list.getJSONObject(i));
				items.add(i, _item);
				
			}
		} catch (JSONException e) {
		}
	}

	
}
