package app.ads.core.ui;

import common.ads.mobile.sdk.api.AdListener;

import videocompress.videotomp3.mp3cutter.videotomp3converter.SplashActivity;

/**
 * Splash interstitial: shown as soon as it is loaded; its close or failure leads on to the main
 * screen, unless the splash already went there.
 */
public class AdInitListener extends AdListener {
    public final SplashActivity activity;

    public AdInitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.showAdIfReady();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        leave();
    }

    @Override
    public void onAdClosed() {
        leave();
    }

    public final void leave() {
        if (!activity.navigated) {
            activity.goToMain();
        }
    }
}
