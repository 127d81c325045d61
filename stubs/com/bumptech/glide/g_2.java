// Stand-in for the Glide image loader (ProGuard name com.bumptech.glide.g_2): loads a resource, file or URL onto a view; only the members the app calls.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class g_2 {

    /** with(Context) */
    public static j b(Context context) {
        return new j(context);
    }

    /** with(Activity) */
    public static j a(Activity activity) {
        return new j(activity);
    }
}
