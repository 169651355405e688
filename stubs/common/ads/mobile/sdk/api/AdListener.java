/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.api;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
