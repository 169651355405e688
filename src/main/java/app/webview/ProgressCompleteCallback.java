/*
 * Second step of the error animation started by ErrorWebViewClient: once the bar reaches 80 it
 * animates to 100 over 3500 and then finishes loading with false, where ProgressChromeClient
 * passes true.
 */
package app.webview;

import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.HProgressBarLoading;

public class ProgressCompleteCallback implements HProgressBarLoading.AnimationEndListener {
    public final BasicWebActivity activity;

    public ProgressCompleteCallback(BasicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        activity.progressBar.animateProgress(100, 3500, new HProgressBarLoading.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                BasicWebActivity.finishLoading(activity, false);
            }
        });
    }
}
