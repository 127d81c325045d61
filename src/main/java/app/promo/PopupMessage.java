/*
 * Reads a popup message's index, image, text, link and package from JSON. The raw text is saved
 * first, and a missing key silently leaves that field and every later one null.
 */
package app.promo;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupMessage {
	
	public String imageUrl;
	public String context;
	public String link;
	public String appPackage;
	public String index;
	public String json;
	
	public PopupMessage(JSONObject obj) {
		try {
			this.json = obj.toString();
			this.index = obj.getString("idx"); 
			this.imageUrl = obj.getString("image_url"); 
			this.context = obj.getString("context"); 
			this.link = obj.getString("link");
			this.appPackage = obj.getString("app_package");
	
		} catch (JSONException ex) {
			
		}
	}
}
