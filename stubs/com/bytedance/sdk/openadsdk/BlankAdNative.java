/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it
 * serves one blank ad per request so that the app's ad code runs. Nothing is downloaded.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Answers every load on the main thread with one BlankAd.
 */
class BlankAdNative implements TTAdNative {
    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    BlankAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new BlankAd(context));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadExpressAd(listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadExpressAd(listener);
    }

    void loadExpressAd(final NativeExpressAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>singletonList(new BlankAd(context)));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new BlankAd(context));
                listener.onFullScreenVideoCached();
            }
        });
    }
}
