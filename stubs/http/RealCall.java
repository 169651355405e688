/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package http;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stream.BufferedSource;

public class RealCall implements Call {
    public final HttpRequest request;

    public RealCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * The address the call goes to, after any "http.override.<host>" setting.
     */
    public static String resolve(String url) throws Exception {
        URL parsed = new URL(url);
        String base = System.getProperty("http.override." + parsed.getHost());
        if (base == null) {
            return url;
        }
        return base + parsed.getFile();
    }

    public HttpResponse execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(request.url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(request.method);
        if (request.body != null && request.body.content != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.body.content);
            out.close();
        }
        int code = connection.getResponseCode();
        String type = connection.getContentType();
        return new HttpResponse(code, new ResponseBody(type == null ? null : new MediaType(type), new BufferedSource(connection.getInputStream())));
    }

    @Override
    public void enqueue(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(RealCall.this, execute());
                } catch (Exception e) {
                    Log.e("RealCall", request.url + ": " + e);
                    callback.onFailure(RealCall.this, e);
                }
            }
        }).start();
    }
}
