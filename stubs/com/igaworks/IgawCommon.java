// Plain stand-in for the IGAWorks common SDK: it tracks nothing; only the members the app calls.
package com.igaworks;

import android.app.Activity;
import android.content.Context;

public class IgawCommon {

    private IgawCommon() {
    }

    public static void startApplication(Activity activity) {
    }

    public static void setUserId(String userId) {
    }

    public static void startSession(Context context) {
    }

    public static void endSession() {
    }
}
