/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.internal.impl;

import android.graphics.drawable.Drawable;

import common.ads.mobile.sdk.api.nativead.NativeAd;

public class NativeAdImpl extends NativeAd {
    public String headline;
    public String body;
    public String callToAction;
    public Image icon;

    public static class Image {
        public Drawable drawable;
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }
}
