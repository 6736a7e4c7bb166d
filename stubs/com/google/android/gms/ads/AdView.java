// Stand-in for the ad service's banner view: it is not rebuilt here. It inflates from a layout,
// takes a request, and loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the ad request: the stand-in loads nothing. */
    public void a(f request) {
    }
}
