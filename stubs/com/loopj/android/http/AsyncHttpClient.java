// Stand-in for the async HTTP client (android-async-http's AsyncHttpClient): HttpURLConnection on a worker thread, callbacks on the main looper.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a worker thread with HttpURLConnection and posts the parsed result, then
 * onFinish, to the main looper; a failed request is never retried, unlike the library, which
 * retries by default.
 */
public class AsyncHttpClient {
    private static final Header[] NO_HEADERS = new Header[0];

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean followRedirects = true;
    private int timeout = 10000;

    public void setEnableRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** POST with the params as a form body. */
    public void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
        send("POST", url, params, handler);
    }

    /** GET with the params as the query string. */
    public void get(String url, RequestParams params, JsonHttpResponseHandler handler) {
        send("GET", url, params, handler);
    }

    private void send(final String method, final String url, final RequestParams params, final JsonHttpResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                Throwable error = null;
                try {
                    String query = params == null ? "" : params.toString();
                    boolean get = "GET".equals(method);
                    URL target = new URL(get && !query.isEmpty() ? url + "?" + query : url);
                    HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                    connection.setRequestMethod(method);
                    connection.setInstanceFollowRedirects(followRedirects);
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    if (!get) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? null : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    error = e;
                }
                deliver(handler, status, body, error);
            }
        });
    }

    private void deliver(final JsonHttpResponseHandler handler, final int status, final String body, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object json = null;
                Throwable failure = error;
                if (failure == null) {
                    try {
                        json = body == null ? null : new JSONTokener(body).nextValue();
                    } catch (JSONException e) {
                        failure = e;
                    }
                }
                // Only a JSONObject body counts as success; a JSONArray from a 2xx goes to the
                // string onFailure, where the library would call its JSONArray onSuccess.
                if (failure == null && status >= 200 && status < 300 && json instanceof JSONObject) {
                    // Response headers are never passed on: every callback gets an empty array.
                    handler.onSuccess(status, NO_HEADERS, (JSONObject) json);
                } else if (json instanceof JSONObject) {
                    handler.onFailure(status, NO_HEADERS, new IOException("HTTP " + status), (JSONObject) json);
                } else {
                    handler.onFailure(status, NO_HEADERS, body, failure != null ? failure : new IOException("HTTP " + status));
                }
                handler.onFinish();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
