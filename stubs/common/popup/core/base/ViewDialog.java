/*
 * Stand-in for the popup library's ViewDialog (common.popup.core.base), not served here: a dialog
 * that shows the given content view with the given padding.
 */
package common.popup.core.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

public class ViewDialog {
    public final Params params;

    public ViewDialog(Params params) {
        this.params = params;
        FrameLayout frame = new FrameLayout(params.context);
        frame.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        frame.addView(params.contentView);
        params.dialog = new Dialog(params.context);
        params.dialog.setContentView(frame);
    }

    public static class Params {
        public final Context context;
        public android.view.View contentView;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public Dialog dialog;

        public Params(Context context) {
            this.context = context;
        }
    }
}
