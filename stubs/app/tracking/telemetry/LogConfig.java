/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.telemetry;

import app.tracking.telemetry.log.ReportLoggerImpl;

public class LogConfig {
    public static boolean debugEnabled;
    public static ReportLoggerImpl logger = new ReportLoggerImpl();
}
