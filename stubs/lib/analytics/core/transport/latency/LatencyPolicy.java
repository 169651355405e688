/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package lib.analytics.core.transport.latency;

import android.content.Context;

import java.util.Random;

import lib.analytics.core.transport.config.ReportConfig;

/**
 * Spreads uploads over the configured window by a random wait.
 */
public class LatencyPolicy {
    public final ReportConfig config;
    public long delay;

    public LatencyPolicy(ReportConfig config) {
        this.config = config;
    }

    public static LatencyPolicy create(Context context, ReportConfig config) {
        return new LatencyPolicy(config);
    }

    public boolean isEnabled() {
        return config.latencyWindow > 0;
    }

    public void prepare() {
        delay = new Random().nextInt(config.latencyWindow);
    }

    public long delaySeconds() {
        return delay;
    }
}
