// Plain stand-in for the AdMixer banner view: it stays empty and never loads an ad.
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdInfo(AdInfo adInfo, Activity activity) {
    }
}
