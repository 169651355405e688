/*
 * Handles the splash ad request for TouTiaoSplashActivity. Error and timeout set the activity's
 * jumpedToMain flag and go straight to the main screen. A loaded ad sets the same flag, drops
 * every pending message on the activity's handler, and puts the ad's view into the splash
 * container. The main screen then opens when the user skips the ad or its countdown ends.
 */
package app.ads.ui;

import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.TouTiaoSplashActivity;

public class SplashAdLoadListener implements TTAdNative.SplashAdListener {
    public final TouTiaoSplashActivity activity;

    public SplashAdLoadListener(TouTiaoSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    @MainThread
    public void onError(int code, String msg) {
        Log.d("SplashActivity", msg);
        // The flag is set before jumping so the activity can tell that navigation has already been
        // handled.
        activity.jumpedToMain = true;
        activity.jumpToMain();
    }

    @Override
    @MainThread
    public void onTimeout() {
        //跳转到主页
        activity.jumpedToMain = true;
        activity.jumpToMain();
    }

    @Override
    @MainThread
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d("SplashActivity", "开屏广告请求成功");
        activity.jumpedToMain = true;
        // Clearing the handler stops anything still queued on it from running once the ad has
        // arrived.
        activity.handler.removeCallbacksAndMessages(null);
        if (ad == null) {
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        // The container is emptied first so that only this ad's view is in it.
        activity.splashContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        activity.splashContainer.addView(view);

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("SplashActivity", "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("SplashActivity", "onAdShow");
            }

            @Override
            public void onAdSkip() {
                Log.d("SplashActivity", "onAdSkip");
                // Skipping and time-over both lead to the same openMain call.
                TouTiaoSplashActivity.openMain(activity);
            }

            @Override
            public void onAdTimeOver() {
                Log.d("SplashActivity", "onAdTimeOver");
                TouTiaoSplashActivity.openMain(activity);
            }
        });
    }
}
