package common.util;

/**
 * Joins the parts of preference keys, file names and log lines.
 */
public class KeyUtil {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
