/*
 * Handles the splash ad request for TouTiaoSplashActivity2. Unlike the other splash listener, it
 * closes the activity instead of opening the main screen. Error and timeout set the jumped flag
 * and finish the activity. A loaded ad sets the flag, clears the activity's handler queue, and
 * shows the ad view in the splash container until it is skipped or its time runs out.
 */
package app.ads.ui;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.TouTiaoSplashActivity2;

public class SplashCloseListener implements TTAdNative.SplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public SplashCloseListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("SplashActivity", msg);
        // The jumped flag is set before finish so the activity can see that the ad flow has
        // already ended.
        activity.jumped = true;
        activity.finish();
    }
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Log.d("SplashActivity", "开屏广告请求成功");
        activity.jumped = true;
        // Every pending callback and message on the activity's handler is removed so that nothing
        // queued runs after the ad loads.
        activity.handler.removeCallbacksAndMessages(null);
        if (ad == null) {
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        // The container is emptied so that the ad view is its only child.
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
                // Skipping and the end of the countdown both close the activity through the same
                // static helper.
                TouTiaoSplashActivity2.closeActivity(activity);
            }

            @Override
            public void onAdTimeOver() {
                Log.d("SplashActivity", "onAdTimeOver");
                TouTiaoSplashActivity2.closeActivity(activity);
            }
        });
    }

    @Override
    public void onTimeout() {
        activity.jumped = true;
        activity.finish();
    }
}
