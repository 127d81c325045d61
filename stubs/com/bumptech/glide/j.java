// Stand-in for Glide's RequestManager (ProGuard name com.bumptech.glide.j): starts a load of a URL, file or resource id.
package com.bumptech.glide;

import android.content.Context;

public class j {
    private final Context context;

    j(Context context) {
        this.context = context;
    }

    /** load(String): an http(s) URL or a local file path (also as file://). */
    public GenericRequestBuilder a(String model) {
        return new GenericRequestBuilder(context, model);
    }

    /** load(Integer): a drawable or mipmap resource id. */
    public GenericRequestBuilder a(Integer resourceId) {
        return new GenericRequestBuilder(context, resourceId);
    }
}
