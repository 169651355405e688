/*
 * Displays a GravView screen with a close control. As soon as the screen is created, it requests a
 * full-screen video ad through the ad manager from MediaFiles and hands the result to a
 * FullVideoAdListener bound to this activity.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import common.media.MediaFiles;

import app.ads.ui.AdConfig;
import app.ads.ui.FullVideoAdListener;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.github.glomadrian.grav.GravView;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class GiftActivity extends BaseThreadHandlerActivity {
    public GravView gravView;
    public String logTag = "GiftActivity";
    public TTAdNative videoAdNative;
    public TTFullScreenVideoAd fullScreenVideoAd;
    public boolean isAdLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        gravView = findViewById(R.id.cb);
        findViewById(R.id.cm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the animation may throw; any error is swallowed so that the close
                // control always finishes the screen.
                try {
                    gravView.stop();
                } catch (Throwable e) {
                }
                GiftActivity.this.finish();
            }
        });
        videoAdNative = MediaFiles.getAdManager().createAdNative(this);
        MediaFiles.getAdManager().requestPermissionIfNecessary(this);
        String codeId = AdConfig.SPLASH_AD_ID;
        // The slot reuses the splash code id with a 500 by 500 express size; the ad arrives
        // asynchronously in the listener, not here.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1).build();
        videoAdNative.loadFullScreenVideoAd(adSlot, new FullVideoAdListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
