// Plain stand-in for the TNK offer list view: an empty list whose load fails for want of ads.
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdListView extends FrameLayout {

    /** Reported for every load, as there is no ad to list. */
    private static final int FAILURE_NO_AD = -1;

    private TnkAdListener listener;

    AdListView(Context context) {
        super(context);
    }

    public void setTitle(String title) {
    }

    public void setListener(TnkAdListener listener) {
        this.listener = listener;
    }

    /**
     * onFailure(-1) is posted to the main looper and goes to the listener set by the time it runs.
     */
    public void loadAdList() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(FAILURE_NO_AD);
                }
            }
        });
    }
}
