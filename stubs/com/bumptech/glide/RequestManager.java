// Stand-in for Glide's RequestManager: starts a load of a URL, file or resource id.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** An http(s) URL or a local file path (also as file://). */
    public GenericRequestBuilder load(String model) {
        return new GenericRequestBuilder(context, model);
    }

    /** A drawable or mipmap resource id. */
    public GenericRequestBuilder load(Integer resourceId) {
        return new GenericRequestBuilder(context, resourceId);
    }
}
