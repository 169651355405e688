package ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

    /**
     * A message with one button that closes it.
     */
    public static AlertDialog create(Activity activity, int textId) {
        return new AlertDialog.Builder(activity).setMessage(textId).setPositiveButton(android.R.string.ok, null).create();
    }
}
