package api.model;

import global.AppUtils;
import global.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGiftExchangeResponse extends BaseResponse {

	/** 응답 데이터 */
	private String encryptedData;

	/** 상품 교환 결과 */
	public int exchangeResult = CashOutCheckResponse.CASHOUT_NO;

	/** 결과 메시지 */
	public String exchangeMessage;

	@Override
	public void parseValues(JSONObject json) {
		try {
			encryptedData = json.getString("d");
		} catch (JSONException e) {
			Logger.logWarning(e.getMessage());
		}
	}

	/**
	 * 서버에서 받은 데이터를 해석한다.
	 *
	 * @param key 복호화 키
	 * @return <code>true</code> 복호화함 / <code>false</code> 데이터가 없거나 복호화 실패
	 */
	public boolean decodeResult(String key) {
		try {
			if (AppUtils.isBlank(this.encryptedData))
				return false;

			String decoded = AppUtils.decryptText(this.encryptedData, key);
			if (AppUtils.isBlank(decoded))
				return false;

			JSONObject rootObject = new JSONObject(decoded);

			this.exchangeResult = rootObject.getInt("exchange_result");
			this.exchangeMessage = rootObject.getString("exchange_message");
		} catch (JSONException e) {
		}

		return true;
	}

}
