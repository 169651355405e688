/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package lib.analytics.core.transport.config;

import android.content.Context;

/**
 * Upload settings: latencyWindow is the longest random wait, in seconds, before an upload; 0
 * turns the wait off.
 */
public class ReportConfig {
    public int latencyWindow;

    public static ReportConfig load(Context context) {
        ReportConfig config = new ReportConfig();
        config.latencyWindow = context.getSharedPreferences("analytics_agent", Context.MODE_PRIVATE).getInt("latency_window", 0);
        return config;
    }
}
