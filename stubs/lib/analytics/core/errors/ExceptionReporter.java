/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package lib.analytics.core.errors;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter {

    public static void reportException(Context context, Throwable error) {
        Log.e("AnalyticsReport", "analytics error", error);
    }
}
