/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.util;

import android.util.Log;

public class Logger {
    public static boolean debugEnabled;

    public static void debug(String msg, Throwable error) {
        Log.d("AppLog", msg, error);
    }

    public static void error(Throwable error) {
        Log.e("AppLog", "error", error);
    }
}
