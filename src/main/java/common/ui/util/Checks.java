/*
 * Converts dp to pixels by screen density, rounded to nearest.
 */
package common.ui.util;

import android.content.Context;

public class Checks {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
