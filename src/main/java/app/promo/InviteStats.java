/*
 * Parses invite reward totals from JSON; every key except the expiring pair is required and throws
 * JSONException when absent.
 */
package app.promo;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteStats{
	public int pendingCash;
	public String totalCash;
	public String validCash;
	public String friendActiveCashText;
	public int bangTime;
	public int bangCount;
	public int inviteCash;
	public int friendActiveCash;
	public int offerCash;
	public String note;

	public int expiringPoint;
	public String expiringDate;

	public InviteStats() {}

	public InviteStats(JSONObject obj) throws JSONException {
		this.totalCash = obj.getString("total");
		this.validCash = obj.getString("valid");
		this.friendActiveCashText = obj.getString("friend_active_cash");
		this.bangTime = obj.getInt("bang_time");
		this.bangCount = obj.getInt("bang_count");
		this.inviteCash = obj.getInt("invite_cash");
		// friend_active_cash is read a second time, here as an int, so its value must parse as a
		// number.
		this.friendActiveCash = obj.getInt("friend_active_cash");
		this.offerCash = obj.getInt("offer_cash");

		try {
			this.expiringPoint = obj.getInt("expiring_point");
			this.expiringDate = obj.getString("expiring_date");

		} catch (Exception ex) {
			// If either expiring key fails, both fields reset to 0 and empty text.
			this.expiringPoint = 0;
			this.expiringDate = "";	
		}
	}
}
