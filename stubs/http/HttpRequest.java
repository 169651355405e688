/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package http;

public class HttpRequest {
    public final String url;
    public final String method;
    public final RequestBody body;

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
    }

    public static class Builder {
        public String url;
        public String method = "GET";
        public RequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
