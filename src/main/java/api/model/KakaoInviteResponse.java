/*
 * Copies invite share values from the reply into a ShareInfo that the response holds and returns
 * unchanged from its getter.
 */
package api.model;

import app.promo.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoInviteResponse extends BaseResponse {

	/** KAKAO 공유 기능 데이터 */
	public ShareInfo inviteData = new ShareInfo();

	@Override
	public void parseValues(JSONObject json) {
		try {
			this.inviteData.subject = json.getString("context");
			// image_url, width and height are read only when image_url is present, and go into
			// text, flags and position respectively.
			if (!json.isNull("image_url")) {
				this.inviteData.text = json.getString("image_url");
				this.inviteData.flags = json.getInt("width");
				this.inviteData.position = json.getInt("height");
			}
			this.inviteData.url = json.getString("link_url");
			this.inviteData.sendType = json.getInt("send_type");
			// guide_title and guide_context are stored in imagePath and target.
			this.inviteData.imagePath = json.getString("guide_title");
			this.inviteData.target = json.getString("guide_context");

			// This line is reached only when every required read above succeeded; any missing key
			// skips it and leaves the fields set so far filled.
			this.inviteData.markShared();

		} catch (JSONException e) {
		}
	}

	/** 카카오톡 데이터 반환 */
	public ShareInfo getKakaoData() {
		return inviteData;
	}

}
