/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package http.internal;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

import stream.BufferedSource;

public class StreamUtil {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The charset a byte-order mark names, which the source then skips, or the given one.
     */
    public static Charset bomAwareCharset(BufferedSource source, Charset charset) throws IOException {
        byte[] head = source.peek(3);
        if (head.length >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF) {
            source.skip(3);
            return UTF_8;
        }
        if (head.length >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
            source.skip(2);
            return Charset.forName("UTF-16BE");
        }
        if (head.length >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
            source.skip(2);
            return Charset.forName("UTF-16LE");
        }
        return charset;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
