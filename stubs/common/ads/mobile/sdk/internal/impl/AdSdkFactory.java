/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.internal.impl;

import android.content.Context;

public class AdSdkFactory {
    public static final AdSdkFactory instance = new AdSdkFactory();
    public String appId;

    public static AdSdkFactory getInstance() {
        return instance;
    }

    public void initialize(Context context, String appId) {
        this.appId = appId;
    }
}
