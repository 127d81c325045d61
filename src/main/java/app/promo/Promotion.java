/*
 * Holds a promotion read from JSON, where every key is required, and can be duplicated through the
 * copy constructor.
 */
package app.promo;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion {
	public String title;
	public String context;
	public String imageUrl;
	public int sortOrder;
	public String appPackage;
	public String link;
	public String index;
	
	public Promotion(JSONObject obj) throws JSONException {
		this.title = obj.getString("title");
		this.context = obj.getString("context");
		this.imageUrl = obj.getString("image_url");
		this.appPackage = obj.getString("app_package");
		this.link = obj.getString("link");
		this.index = obj.getString("idx");
	}
	
	/**
	 * Copies all seven fields, including sortOrder, which the JSON constructor leaves at 0.
	 */
	public Promotion(Promotion clone) {
		this.title = clone.title;
		this.context = clone.context;
		this.imageUrl = clone.imageUrl;
		this.sortOrder = clone.sortOrder;
		this.appPackage = clone.appPackage;
		this.link = clone.link;
		this.index = clone.index;
	}
}
