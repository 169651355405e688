package app.ads.core.ui;

import common.media.MediaFiles;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;

/**
 * Main screen banner: keeps the first ad, binds it, notes when rendering starts and renders it;
 * bindExpressAd puts the rendered view into the banner container.
 */
public class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        MediaFiles.showToast(activity, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        activity.bannerAd = ads.get(0);
        activity.bindExpressAd(activity.bannerAd, activity);
        activity.renderStartTime = System.currentTimeMillis();
        activity.bannerAd.render();
    }
}
