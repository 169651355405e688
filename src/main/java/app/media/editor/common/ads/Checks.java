package app.media.editor.common.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.ui.RatingDialogUtil;

public class Checks {

    /**
     * The app sells nothing and has no billing behind it, so no user is a paying one.
     */
    public static boolean isVip(Context context) {
        return false;
    }

    public static void showPrompt(Activity activity) {
        RatingDialogUtil.showRatingDialog(activity);
    }
}
