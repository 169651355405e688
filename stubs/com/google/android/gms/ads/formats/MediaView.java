/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
