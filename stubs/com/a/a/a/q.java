// Stand-in for the async HTTP client's request params (ProGuard name com.a.a.a.q): only the members the app calls.
package com.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class q {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void a(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void a(String key, int value) {
        a(key, String.valueOf(value));
    }

    public void a(String key, long value) {
        a(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
