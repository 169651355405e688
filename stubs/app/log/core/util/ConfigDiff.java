/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.util;

import org.json.JSONObject;

import java.util.Iterator;

public class ConfigDiff {

    /**
     * Same keys with the same values, in any order.
     */
    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !String.valueOf(a.opt(key)).equals(String.valueOf(b.opt(key)))) {
                return false;
            }
        }
        return true;
    }
}
