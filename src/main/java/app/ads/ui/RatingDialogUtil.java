/*
 * Shows a rating dialog with a star bar and reports whether the user has already finished rating,
 * using a stored preference flag.
 */
package app.ads.ui;

import common.media.MediaFiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.StarClickListener;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class RatingDialogUtil {
    public static boolean isStarFinished(Context context) {
        // The flag defaults to false when it has never been stored.
        return (boolean) MediaFiles.get(context, "star_finish", false);
    }

    public static void showRatingDialog(Activity activity) {
        String title = activity.getString(R.string.ce);
        String msg = activity.getString(R.string.cc);

        // define buttons' text
        String okText = activity.getString(R.string.bf);
        String cancelText = activity.getString(R.string.at);

        // The layout is inflated with no parent because the dialog attaches it through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.bv, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, new DismissClickListener())
                .create();
        alertDialog.show();
        SimpleRatingBar simpleRatingBar = (SimpleRatingBar) alertDialog.findViewById(R.id.ei);

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns a button only once the dialog is shown, so this must come after
        // show(). A listener set straight on the button takes the place of the dialog's own click
        // handling, so a click does not dismiss the dialog automatically; StarClickListener is
        // given the dialog for that.
        okButton.setOnClickListener(new StarClickListener(alertDialog, activity));
    }
}
