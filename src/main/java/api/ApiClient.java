/*
 * Sends every API call of the app to one fixed server and turns each JSON reply into a typed
 * response model. Each request method pairs a path with a BaseResponse subclass and hands both to
 * sendGet, except requestJoinCheck, which uses sendPost. Both senders call the caller's onStart
 * and queue the request on one AsyncHttpClient. On a JSON-object reply they create the model
 * reflectively, fill it through BaseResponse.parse and pass it to onSuccess. HTTP or network
 * failures go to onFailure with the status code as text, and onFinish closes each call;
 * getInstance lazily creates the shared instance.
 */
package api;

import api.model.BaseResponse;

import android.util.Log;

import org.apache.http.Header;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import global.Logger;

import org.json.JSONObject;

/**
 * Client classes that takes care of network communication and delegates callbacks to the calling methods
 *
 */
public class ApiClient {

	/**
	 * Status text passed as the first argument of every onSuccess call made by this class.
	 */
	public static final String SUCCESS = "success";

	public static final String FAILED = "failed";

	/** singleton instance of API client */
	private static ApiClient instance;

	/** HTTP client */
	private AsyncHttpClient client;

	/**
	 * One AsyncHttpClient per ApiClient is shared by all the requests it sends.
	 */
	public ApiClient() {
		client = new AsyncHttpClient();
		// Redirects are not followed, so a 3xx reply is handled as it is instead of chasing its
		// Location.
		client.setEnableRedirects(false);
		// 30000 ms, that is 30 seconds, for the library's connection and socket timeouts.
		client.setTimeout(30000);
	}

	/**
	 * Build the full url of an API path
	 *
	 * @param path Api URL path
	 * @return Full URL
	 */
	private String buildUrl(String path) {
		// Plain concatenation, so path must begin with a slash: "/app/loading/data" is appended
		// straight after the port.
		return "http://api.rewards.example:8447" + path;
	}

	/**
	 * Initialize the instance of this class.
	 */
	public static void initialize() {
		// Creates the instance only once; later calls keep the existing one.
		if (instance == null) {
			instance = new ApiClient();
		}
	}

	/**
	 * Get the instance of this class. Created when null.
	 */
	public static ApiClient getInstance() {
		// Lazily initializes on first use, so callers need not call initialize first.
		if (instance == null)
			initialize();

		return instance;
	}

	public void requestContentsList(final ResponseCallback<api.model.ContentsListResponse> callback, RequestParams params) {
		String LOGTAG = "API_CONTENTS_LIST";
		
		// Logs the tag six times joined together, as a debug marker before the request.
		Logger.logDebug(LOGTAG + LOGTAG + LOGTAG + LOGTAG + LOGTAG + LOGTAG);
		sendGet("/service/contents_list/data", params, callback, api.model.ContentsListResponse.class);
	}
	
	public void requestContentsViewStats(final ResponseCallback<api.model.EmptyResponse> callback, RequestParams params) {
		sendGet("/service/contents_view_sts/data", params, callback, api.model.EmptyResponse.class);
	}
	
	public void requestMissionOne(final ResponseCallback<api.model.MissionResponse> callback, RequestParams params) {
		sendGet("/service/get_mission_one/data", params, callback, api.model.MissionResponse.class);
	}
	
	public void requestMissionComplete(final ResponseCallback<api.model.MissionCompleteResponse> callback, RequestParams params) {
		sendGet("/service/mission_complete/data", params, callback, api.model.MissionCompleteResponse.class);
	}
	
	/**
	 * The cash-time reply is parsed as a PopupResponse, and callers can then decrypt its d value
	 * through claimPoints.
	 */
	public void requestCashTimeSubmit(final ResponseCallback<api.model.PopupResponse> callback, RequestParams params) {
		sendGet("/service/cash_time_submit_v2/data", params, callback, api.model.PopupResponse.class);
	}

	public void requestScreenPrepare(final ResponseCallback<api.model.ScreenPrepareResponse> callback, RequestParams params) {
		sendGet("/service/screen_prepare/data", params, callback, api.model.ScreenPrepareResponse.class);
	}

	public void requestSleepStart(final ResponseCallback<api.model.SleepStartResponse> callback, RequestParams params) {
		sendGet("/service/sleep_start/data", params, callback, api.model.SleepStartResponse.class);
	}
	
	public void requestBannerRolling(final ResponseCallback<api.model.BannerRollingResponse> callback, RequestParams params) {
		sendGet("/service/banner_rolling_list/data", params, callback, api.model.BannerRollingResponse.class);
	}
	
	
	public void requestKakaoInvite(final ResponseCallback<api.model.KakaoInviteResponse> callback, RequestParams params) {
		sendGet("/invite/kakao_data/data", params, callback, api.model.KakaoInviteResponse.class);
	}

	public void requestInviteLog(final ResponseCallback<api.model.EmptyResponse> callback, RequestParams params) {
		sendGet("/invite/invite_log/data", params, callback, api.model.EmptyResponse.class);
	}

	public void requestConfig(final ResponseCallback<api.model.ConfigResponse> callback, RequestParams params) {
		sendGet("/service/config/data", params, callback, api.model.ConfigResponse.class);
	}

	public void requestNicknameChange(final ResponseCallback<api.model.NicknameChangeResponse> callback, RequestParams params) {
		sendGet("/member/nickname_change/data", params, callback, api.model.NicknameChangeResponse.class);
	}

	public void requestMemberLeave(final ResponseCallback<api.model.MemberLeaveResponse> callback, RequestParams params) {
		sendGet("/member/member_leave/data", params, callback, api.model.MemberLeaveResponse.class);
	}

	public void requestMyInfo(final ResponseCallback<api.model.MyInfoResponse> callback, RequestParams params) {
		sendGet("/member/myinfo/data" , params, callback, api.model.MyInfoResponse.class);
	}

	public void requestLogin(final ResponseCallback<api.model.LoginResponse> callback, RequestParams params) {
		sendGet("/member/login/data", params, callback, api.model.LoginResponse.class);
	}

	public void requestStoreExchangeCash(final ResponseCallback<api.model.StoreCashExchangeResponse> callback, RequestParams params) {
		sendGet("/store/store_exchange_cash/data", params, callback, api.model.StoreCashExchangeResponse.class);
	}

	public void requestStoreExchangeGift(final ResponseCallback<api.model.StoreGiftExchangeResponse> callback, RequestParams params) {
		sendGet("/store/store_exchange_gift/data", params, callback, api.model.StoreGiftExchangeResponse.class);
	}

	public void requestStoreCashOutCheck(final ResponseCallback<api.model.CashOutCheckResponse> callback, RequestParams params) {
		sendGet("/store/store_cash_out_check/data", params, callback, api.model.CashOutCheckResponse.class);
	}

	public void requestJoin(final ResponseCallback<api.model.JoinResponse> callback, RequestParams params) {
		sendGet("/join/join/data", params, callback, api.model.JoinResponse.class);
	}

	public void requestJoinCheck(final ResponseCallback<api.model.JoinCheckResponse> callback, RequestParams params) {
		// The only request sent by POST, so its params travel in the request body instead of the
		// query string.
		sendPost("/join/joincheck/data", params, callback, api.model.JoinCheckResponse.class);
	}

	public void requestDebugLog(final ResponseCallback<api.model.AppDebugLogResponse> callback, RequestParams params) {
		sendGet("/app/app_debug_log/data", params, callback, api.model.AppDebugLogResponse.class);
	}

	/**
	 * The tracking log reply is parsed as a FriendInfoResponse, so fuid and fnickname are read
	 * from its values.
	 */
	public void requestTrackingLog(final ResponseCallback<api.model.FriendInfoResponse> callback, RequestParams params) {
		sendGet("/app/tracking_log/data", params, callback, api.model.FriendInfoResponse.class);
	}

	public void requestLoading(final ResponseCallback<api.model.AppLoadingResponse> callback, RequestParams params) {
		sendGet("/app/loading/data", params, callback, api.model.AppLoadingResponse.class);
	}

	public void requestAppInstall(final ResponseCallback<api.model.EmptyResponse> callback, RequestParams params) {
		sendGet("/app/install/data", params, callback, api.model.EmptyResponse.class);
	}
	
	public void requestRollingBanner(final ResponseCallback<api.model.PointResponse> callback, RequestParams params) {
		// Parsed as a PointResponse, so point and msg are read from the reply.
		sendGet("/offer/bangRollingBanner/data", params, callback, api.model.PointResponse.class);
		
	}

	/* Requester implementations */

	public void sendPost(String path, RequestParams params, final ResponseCallback<?> callback,
	                     final Class<?> responseClass) {
		// Adapts the library callbacks to the caller's ResponseCallback; callback and
		// responseClass are captured by this anonymous handler.
		JsonHttpResponseHandler tmpHandler = new JsonHttpResponseHandler() {

			// Retries are not reported to the caller.
			@Override
			public void onRetry(int statusCode) {
			}

			@Override
			public void onFinish() {
				callback.onFinish();
			}

			// Only JSON-object replies reach this override; the handler's other onSuccess
			// overloads keep their defaults.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				try {
					// Creates the model reflectively through its public no-argument constructor,
					// so every response class passed here needs one.
					BaseResponse response = (BaseResponse) Class.forName(responseClass.getCanonicalName()).newInstance();
					response.parse(json);
					callback.onSuccess(SUCCESS, response);
				} catch (Exception e) {
					// If creation or parsing throws, the exception is only printed: the caller
					// gets neither onSuccess nor onFailure, though onFinish still arrives.
					e.printStackTrace();
				}
			}

			// Failure handlers
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Reports the HTTP status as text, so 404 becomes "404"; when no response arrives
				// at all, the library passes 0.
				callback.onFailure(String.valueOf(statusCode), "onFailure");
				Log.e("onFailure", path);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				callback.onFailure(String.valueOf(statusCode), "onFailure");
				Log.e("onFailure", path);
			}
		};

		// onStart runs synchronously on the calling thread before dispatch, so it precedes every
		// other callback.
		callback.onStart();
		// Returns at once; results arrive later through tmpHandler.
		this.client.post(buildUrl(path), params, tmpHandler);
	}

	public void sendGet(String path, RequestParams params, final ResponseCallback<?> callback, final Class<?> responseClass) {
		
			// Logs the full URL before sending.
			Logger.logDebug("url_str : " + buildUrl(path));
		
			
		JsonHttpResponseHandler tmpHandler = new JsonHttpResponseHandler() {

			@Override
			public void onRetry(int statusCode) {
			}

			// Failure handlers
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Unlike sendPost, the message carries the throwable's text, and nothing is
				// written to Log.
				callback.onFailure(String.valueOf(statusCode), "onFailure   throwable : " + throwable.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				callback.onFailure(String.valueOf(statusCode), "onFailure   throwable : " + throwable.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				try {
					// Same reflective creation and parse as in sendPost; errors are printed and
					// skip onSuccess.
					BaseResponse response = (BaseResponse) Class.forName(responseClass.getCanonicalName()).newInstance();
					response.parse(json);
					callback.onSuccess(SUCCESS, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				callback.onFinish();
			}
		};

		callback.onStart();
		this.client.get(buildUrl(path), params, tmpHandler);
	}


}
