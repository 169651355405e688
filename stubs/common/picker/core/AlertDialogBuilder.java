/*
 * Stand-in for the video picker library (common.picker.core), not served here: an activity on the
 * layout the app gives, listing the video files on the device, that returns up to type(n) chosen
 * files to open(requestCode) as extra_result_selection and extra_result_selection_path.
 */
package common.picker.core;

import android.app.Activity;
import android.content.Intent;

import common.picker.core.anim.base.DialogAnimation;

public class AlertDialogBuilder {
    public final Activity activity;
    public final Config config = new Config();

    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static class Config {
        public int style;
        public int layoutId;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean fullscreen;
        public DialogAnimation animation;
        public int maxSelectable = 1;
    }

    /**
     * How many files may be chosen.
     */
    public AlertDialogBuilder type(int maxSelectable) {
        config.maxSelectable = maxSelectable;
        return this;
    }

    public void open(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_LAYOUT, config.layoutId);
        intent.putExtra(PickerActivity.EXTRA_MAX, config.maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }
}
