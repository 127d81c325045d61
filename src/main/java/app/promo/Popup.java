/*
 * Reads a popup's context and link from JSON; json is captured first, so it is kept even when a
 * key is missing.
 */
package app.promo;

import org.json.JSONException;
import org.json.JSONObject;

public class Popup {
	
	public String context;
	public String link;
	public String json;
	
	public Popup(JSONObject obj) {
		try {
			this.json = obj.toString();
			this.context = obj.getString("context"); 
			this.link = obj.getString("link");
	
		} catch (JSONException ex) {
			
		}
	}
}
