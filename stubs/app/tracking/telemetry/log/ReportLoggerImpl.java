/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.telemetry.log;

import android.util.Log;

import java.util.Arrays;

/**
 * Logs the SDK's numbered messages; level 0 is an error, 2 a warning, anything else information.
 */
public class ReportLoggerImpl {

    public void log(String code, int level, String separator) {
        logWithArgs(code, level, separator, null, null);
    }

    public void logWithArgs(String code, int level, String separator, String[] keys, String[] values) {
        String msg = code + (keys == null ? "" : " " + Arrays.toString(keys) + "=" + Arrays.toString(values));
        if (level == 0) {
            Log.e("AnalyticsReport", msg);
        } else if (level == 2) {
            Log.w("AnalyticsReport", msg);
        } else {
            Log.i("AnalyticsReport", msg);
        }
    }
}
