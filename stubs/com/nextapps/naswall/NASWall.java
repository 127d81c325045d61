// Plain stand-in for the NAS Wall offer wall: it has no offers and no support page; only the members the app calls.
package com.nextapps.naswall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class NASWall {

    /** Reported for a join, as there is no such offer to join. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    public interface OnAdListListener {

        void OnSuccess(ArrayList<NASWallAdInfo> adList);

        void OnError(int errorCode);
    }

    public interface OnJoinAdListener {

        void OnSuccess(NASWallAdInfo adInfo, String launchUrl);

        void OnError(NASWallAdInfo adInfo, int errorCode);
    }

    private NASWall() {
    }

    public static void init(Context context, boolean value) {
    }

    /**
     * OnSuccess with an empty list arrives on the main looper.
     */
    public static void getAdList(Context context, String userId, final OnAdListListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSuccess(new ArrayList<NASWallAdInfo>());
            }
        });
    }

    /**
     * OnError(ad, -1) arrives on the main looper.
     */
    public static void joinAd(Context context, final NASWallAdInfo adInfo, final OnJoinAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnError(adInfo, ERROR_NOT_AVAILABLE);
            }
        });
    }

    public static void openCS(Activity activity) {
    }
}
