// Plain stand-in for the IGAWorks Adpopcorn offer wall setup: there are no offers to fill the layout with.
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;

public class IgawAdpopcornExtension {

    private IgawAdpopcornExtension() {
    }

    public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout) {
    }

    public static void setOfferwallImpressions(Context context) {
    }
}
