/*
 * Handles consent: it dismisses the policy dialog, stores policy_agree so that later launches skip
 * the dialog, then starts ads with consent.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import common.media.MediaFiles;

import android.view.View;

public class PolicyAgreeListener implements View.OnClickListener {
    public final TouTiaoSplashActivity activity;
    public PolicyAgreeListener(TouTiaoSplashActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        this.activity.policyDialog.dismiss();
        MediaFiles.put(activity, "policy_agree", true);
        activity.initAds(true);
    }
}
