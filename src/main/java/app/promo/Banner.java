/*
 * Builds a promotional banner from a JSON object by copying seven string fields. If any key is
 * missing, getString throws JSONException, so no partly filled Banner is returned.
 */
package app.promo;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
	
	public String title;
	public String imageUrl;
	public String link;
	public String point;
	public String bannerType;
	public String leftRight;
	
	public String index;
	
	public Banner(JSONObject obj) throws JSONException {
		this.title = obj.getString("title");
		this.imageUrl = obj.getString("image_url");
		this.link = obj.getString("link");
		this.point = obj.getString("point");
		this.bannerType = obj.getString("banner_type");
		this.leftRight = obj.getString("left_right");
		
		this.index = obj.getString("idx");
	}
}
