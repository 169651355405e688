package app.ads.core.ui;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;

/**
 * When the user dislikes the banner, it leaves the screen.
 */
public class AdUiHelper implements TTAdDislike.DislikeInteractionCallback {
    public final MainActivity activity;

    public AdUiHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        activity.adContainer.removeAllViews();
    }
}
