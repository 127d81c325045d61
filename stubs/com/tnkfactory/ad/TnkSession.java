// Plain stand-in for the TNK session: it tracks nothing and hands out an empty offer list view; only the members the app calls.
package com.tnkfactory.ad;

import android.content.Context;

public class TnkSession {

    private TnkSession() {
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void setUserName(Context context, String userName) {
    }

    public static void applicationStarted(Context context) {
    }

    public static AdListView createAdListView(Context context, boolean value) {
        return new AdListView(context);
    }
}
