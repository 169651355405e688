/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.tasks;

/**
 * Waits, in milliseconds, after each failed run of a task; they wrap around.
 */
public class RetryDelays {
    public static final long[] activation = {15000L, 30000L, 60000L};
    public static final long[] abConfig = {60000L, 120000L, 300000L};
}
