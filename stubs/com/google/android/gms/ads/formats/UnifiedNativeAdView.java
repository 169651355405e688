/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import common.ads.mobile.sdk.api.nativead.NativeAd;

/**
 * Holds the views that show a native ad's parts.
 */
public class UnifiedNativeAdView extends FrameLayout {
    public MediaView mediaView;
    public View iconView;
    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public NativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
