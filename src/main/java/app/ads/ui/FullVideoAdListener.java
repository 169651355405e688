/*
 * Handles load results for a full-screen video ad shown inside a GiftActivity, and writes to that
 * activity's fields. A successful load stores the ad on the activity and attaches listeners for
 * playback and app-download events. The later cached callback reads the stored ad, shows it and
 * clears the field. Closing the ad finishes the activity. The download callbacks share the
 * activity's isAdLoading flag so that the "download in progress" toast appears once per active
 * stretch rather than on every progress update.
 */
package app.ads.ui;

import common.media.MediaFiles;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.GiftActivity;

//全屏广告
public class FullVideoAdListener implements TTAdNative.FullScreenVideoAdListener {
    /**
     * The host activity supplies the log tag, holds the loaded ad and the isAdLoading flag, and is
     * the context for toasts.
     */
    public final GiftActivity activity;

    public FullVideoAdListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // A load error is only logged; the activity stays open and no ad is shown.
        Log.e(activity.logTag, "onError: " + code + ", " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Log.e(activity.logTag, "onFullScreenVideoAdLoad");
        // The ad is stored on the activity so onFullScreenVideoCached can show it later; that
        // callback depends on this field being set first.
        activity.fullScreenVideoAd = ad;
        activity.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediaFiles.showToast(activity, "FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                MediaFiles.showToast(activity, "FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                MediaFiles.showToast(activity, "FullVideoAd close");
                // Closing the ad also ends the host activity, so it lives only as long as the ad.
                activity.finish();
            }

            @Override
            public void onVideoComplete() {
                MediaFiles.showToast(activity, "FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                MediaFiles.showToast(activity, "FullVideoAd skipped");
            }
        });
        // The download listener reports the advertised app's download and install state through
        // toasts and logs.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Clearing the flag on idle lets the next active download show its toast again.
                activity.isAdLoading = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                // onDownloadActive can fire repeatedly during a download; the flag limits the
                // toast to the first call until onIdle resets it.
                if (!activity.isAdLoading) {
                    activity.isAdLoading = true;
                    MediaFiles.showToast(activity, "下载中，点击下载区域暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                MediaFiles.showToast(activity, "下载暂停，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                MediaFiles.showToast(activity, "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                MediaFiles.showToast(activity, "下载完成，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                MediaFiles.showToast(activity, "安装完成，点击下载区域打开");
            }
        });
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.e(activity.logTag, "onFullScreenVideoCached");
        // If onFullScreenVideoAdLoad has not stored an ad, the field is null here and this call
        // throws.
        activity.fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        // Clearing the field after showing stops this ad object from being shown a second time.
        activity.fullScreenVideoAd = null;
    }
}
