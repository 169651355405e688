/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.net;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class RequestSigner {

    /**
     * The uri with the header's plain values, when withHeader, and the app's own parameters as
     * query parameters.
     */
    public static String buildUrl(Context context, JSONObject header, String uri, boolean withHeader, Map<String, String> appParams) {
        StringBuilder url = new StringBuilder(uri);
        if (withHeader && header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = header.opt(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    RequestUtils.appendParam(url, key, String.valueOf(value));
                }
            }
        }
        if (appParams != null) {
            for (Map.Entry<String, String> param : appParams.entrySet()) {
                RequestUtils.appendParam(url, param.getKey(), param.getValue());
            }
        }
        return url.toString();
    }
}
