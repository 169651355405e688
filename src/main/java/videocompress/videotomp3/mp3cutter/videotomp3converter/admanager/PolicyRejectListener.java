/*
 * Declines consent by closing the dialog and the splash screen; nothing is stored, so the dialog
 * appears again on the next launch.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import android.view.View;

public class PolicyRejectListener implements View.OnClickListener {
    public final TouTiaoSplashActivity activity;
    public PolicyRejectListener(TouTiaoSplashActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.policyDialog.dismiss();
        activity.finish();
    }
}
