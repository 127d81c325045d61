/*
 * Parses a cash-time reply: it keeps the raw values JSON and the encrypted d string, builds
 * PopupMessage entries from pop_info.list and builds a Popup from top_info. claimPoints later
 * decrypts d with a key, records point plus bonus_point through the database manager and shows a
 * toast.
 */
package api.model;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import app.db.YDatabaseManager;
import app.promo.PopupMessage;
import app.promo.Popup;

import global.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupResponse extends BaseResponse {

	/**
	 * pop_info 에 담긴 팝업 목록
	 */
	public ArrayList<PopupMessage> popups = new ArrayList<PopupMessage>();
	/**
	 * 적립 포인트
	 */
	public int point;
	public int period;
	public Popup topInfo;
	public int bonusPoint;
	public String helpImage;
	public String rawJson;

	private String data;
	private String skey;
	
	
	@Override
	public void parseValues(JSONObject json) {
		
		
		try {
			// Stored first, so rawJson survives even when a later key is missing.
			rawJson = json.toString();
			data = json.getString("d");
			
			JSONObject jobject = json.getJSONObject("pop_info");
			JSONArray list = jobject.getJSONArray("list");
			// A failure partway leaves popups holding the entries built before it, and topInfo and
			// helpImage unset.
			for(int i = 0; i < list.length(); i++){
				 jobject = list.getJSONObject(i);
				 popups.add(new PopupMessage(jobject));
			}
			
			jobject = json.getJSONObject("top_info");
			topInfo = new Popup(jobject);
			helpImage = json.getString("help_image");
		} catch (JSONException e) {
		}
		
		
	}
	
	public boolean claimPoints(String key, Context context) {
		String decoded = AppUtils.decryptText(data, key);
		if (AppUtils.isBlank(decoded))
			return false;

		try {
			JSONObject rootObject = new JSONObject(decoded);

			skey = rootObject.getString("skey");
			this.point = rootObject.getInt("point");
			this.bonusPoint = rootObject.getInt("bonus_point");
			// For example, point 10 and bonus_point 5 save 15 and show the "10 + 5" toast.
			YDatabaseManager.getInstance().saveTodayBangchiPoint(this.point + this.bonusPoint);
			if (this.bonusPoint == 0) {
				Toast.makeText(context, this.point + "포인트 적립되었습니다.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, this.point + " + " + this.bonusPoint + " 포인트 적립되었습니다.", Toast.LENGTH_LONG).show();
			}

			// period is read after the save and the toast, so a missing period still leaves the
			// points recorded.
			this.period = rootObject.getInt("period");
		} catch (JSONException e) {
		}

		// Returns true whenever decryption yields text, even if the JSON reads failed.
		return true;
	}
	
}
