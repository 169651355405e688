/*
 * Stand-in for the video picker library (common.picker.core), not served here: an activity on the
 * layout the app gives, listing the video files on the device, that returns up to type(n) chosen
 * files to open(requestCode) as extra_result_selection and extra_result_selection_path.
 */
package common.picker.core;

import android.app.Activity;

public class DialogBuilder {
    public final Activity activity;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogBuilder style(int style) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.config.style = style;
        return builder;
    }
}
