/*
 * Mirrors a BasicWebActivity's page load progress on its progress bar. Below 80 the bar follows
 * the reported value directly; at 80 or more it animates once to 100 over 3000 and then finishes
 * loading as successful.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.HProgressBarLoading;

public class ProgressChromeClient extends WebChromeClient {

    public final BasicWebActivity activity;

    public ProgressChromeClient(BasicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (View.INVISIBLE == activity.progressBar.getVisibility()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        if (newProgress >= 80) {
            // The loading flag stops later reports of 80 or more, e.g. 85 and then 100, from
            // starting a second animation; it is cleared when the animation ends.
            if (activity.loading) {
                return;
            }

            activity.progressBar.animateProgress(100, 3000, new HProgressBarLoading.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    BasicWebActivity.finishLoading(activity, true);
                    activity.loading = false;
                }
            });
            activity.loading = true;
        } else {
            activity.progressBar.setNormalProgress(newProgress);
        }
    }
}
