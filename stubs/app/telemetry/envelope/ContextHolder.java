/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.telemetry.envelope;

import android.content.Context;

public class ContextHolder {
    /**
     * The application context, set by the analytics init.
     */
    public static Context context;
}
