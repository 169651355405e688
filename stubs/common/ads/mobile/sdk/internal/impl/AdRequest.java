/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.internal.impl;

import android.os.Bundle;

public class AdRequest {
    public final Bundle data;

    public AdRequest(Bundle data) {
        this.data = data;
    }
}
