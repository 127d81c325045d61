// Stand-in for the async HTTP client's JSON response handler (android-async-http's JsonHttpResponseHandler): the callbacks the app overrides.
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONObject;

public class JsonHttpResponseHandler {

    public void onRetry(int retryNo) {
    }

    public void onFinish() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
