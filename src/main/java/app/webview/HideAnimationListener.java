/*
 * Animation listener that hides the activity's progress bar when an animation ends.
 */
package app.webview;

import android.view.View;
import android.view.animation.Animation;

import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

public class HideAnimationListener implements Animation.AnimationListener {

    public final BasicWebActivity activity;

    public HideAnimationListener(BasicWebActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so ProgressChromeClient and ErrorWebViewClient, which test
        // for INVISIBLE, will show the bar again.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
