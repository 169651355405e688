/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package http;

import java.io.IOException;

public interface Callback {
    void onResponse(Call call, HttpResponse response) throws IOException;

    default void onFailure(Call call, Exception error) {
    }
}
