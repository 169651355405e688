/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.telemetry.util.text;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableFormatter {

    public static String format(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
