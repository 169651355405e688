/*
 * Handles the submit tap of a rating dialog, branching on the star value read from the bar.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import common.media.MediaFiles;

import ui.widget.dialog.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public final class StarClickListener implements View.OnClickListener {
    
    public final AlertDialog dialog;
    
    public final Activity activity;
    
    public StarClickListener(AlertDialog dialog, Activity activity) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        SimpleRatingBar bar = dialog.findViewById(R.id.ei);
        float rating = bar.getRating();
        // Zero stars leaves the dialog open and only plays animation n on the bar; nothing is
        // stored.
        if (rating == 0) {
            bar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.n));
        }
        else {
            // Only exactly 5 goes to the store; a half-star value such as 4.5 takes the else
            // branch.
            if (rating == 5) {
                // The listener is detached first so that the dismiss below does not run the
                // dialog's dismiss listener on this path.
                dialog.setOnDismissListener(null);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                // When no app can open the store link, nothing starts, but the dialog is still
                // dismissed and the flag is still stored.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
            else {
                DialogUtil.create(activity, R.string.cl).show();
            }
            dialog.dismiss();
            MediaFiles.put(activity, "star_finish", true);
        }
    }
    
}
