package app.ads.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds as a local date, "yyyy-MM-dd" unless a pattern is given.
 */
public class DateFormatter {

    public static String format(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
