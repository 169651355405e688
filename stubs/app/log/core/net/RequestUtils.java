/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.log.core.util.Logger;

public class RequestUtils {
    public static final UriConfig uriConfig = new UriConfig();

    public static class UriConfig {
        public String base() {
            return System.getProperty("applog.base.url", "https://applog.example");
        }

        public String getActiveUri() {
            return base() + "/service/2/app_alert_check/";
        }

        public String getABConfigUri() {
            return base() + "/service/2/abtest_config/";
        }
    }

    public static void appendParam(StringBuilder url, String key, String value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The url with any space left in it encoded.
     */
    public static String prepareUrl(String url) {
        return url.replace(" ", "%20");
    }

    /**
     * Sends a GET (method 0) or a POST (method 1) and answers the body of a 200 response, or null.
     */
    public static String request(int method, String url, Map<String, String> headers, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == 1 && body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
