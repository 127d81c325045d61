// Stand-in for the async HTTP client's JSON response handler (ProGuard name com.a.a.a.i): the callbacks the app overrides.
package com.a.a.a;

import org.apache.http.Header;
import org.json.JSONObject;

public class i {

    public void a(int retryNo) {
    }

    public void d() {
    }

    public void a(int statusCode, Header[] headers, JSONObject response) {
    }

    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
