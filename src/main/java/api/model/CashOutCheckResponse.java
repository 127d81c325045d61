package api.model;

import global.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutCheckResponse extends BaseResponse {

	/**
	 * 출금신청 화면으로 이동
	 */
	public static final int CASHOUT_YES = 1;
	/**
	 * 출금신청 화면으로 이동하지 않음
	 */
	public static final int CASHOUT_NO = 0;

	/**
	 * 서버에서 받은 Raw data
	 */
	public String data;

	/**
	 * 출금신청 화면 이동 여부 결과 값
	 */
	public int cashOutResult = CASHOUT_NO;

	/**
	 * 팝업 제목
	 */
	public String title = "";

	/**
	 * 팝업 본문
	 */
	public String context = "";

	/**
	 * 팝업 하단 주의문구
	 */
	public String caution = "";

	@Override
	public void parseValues(JSONObject json) {
		try {
			data = json.getString("d");
		} catch (JSONException e) {
		}
	}

	public boolean decodeResult(String key) {
		try {
			if (AppUtils.isBlank(this.data))
				return false;

			String decoded = AppUtils.decryptText(this.data, key);
			if (AppUtils.isBlank(decoded))
				return false;

			JSONObject rootObject = new JSONObject(decoded);

			this.cashOutResult = rootObject.getInt("cash_out_result");
			this.title = rootObject.getString("a_title");
			this.context = rootObject.getString("a_context");
			this.caution = rootObject.getString("caution");
		} catch (JSONException e) {
			return false;
		}

		return true;
	}

}
