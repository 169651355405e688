/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package http;

/**
 * A Content-Type header; charset is null when it names none.
 */
public class MediaType {
    public final String charset;

    public MediaType(String header) {
        String found = null;
        for (String part : header.split(";")) {
            String trimmed = part.trim();
            if (trimmed.toLowerCase().startsWith("charset=")) {
                found = trimmed.substring(8).replace("\"", "");
            }
        }
        this.charset = found;
    }
}
