/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package app.ads.ui;

import android.content.DialogInterface;

public final class DismissClickListener
        implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
