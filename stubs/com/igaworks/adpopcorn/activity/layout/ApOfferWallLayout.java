// Plain stand-in for the IGAWorks Adpopcorn offer wall view: an empty wall with no offers.
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class ApOfferWallLayout extends FrameLayout {

    public ApOfferWallLayout(Context context) {
        super(context);
    }

    public void setApOfferWallOrientation(boolean value) {
    }

    public void resume(boolean value) {
    }

    public void destroy() {
    }
}
