/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The device's registration, kept in preferences: "header" (the device header as JSON),
 * "register_status" (0 while unregistered) and "ab_config".
 */
public class SettingsStore {
    public final SharedPreferences preferences;
    public final AbConfig abConfig = new AbConfig();

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
    }

    public JSONObject getHeader() {
        String header = preferences.getString("header", null);
        try {
            return header == null ? null : new JSONObject(header);
        } catch (JSONException e) {
            return null;
        }
    }

    public int getRegisterStatus() {
        return preferences.getInt("register_status", 0);
    }

    public void setAbConfig(JSONObject config) {
        preferences.edit().putString("ab_config", config.toString()).apply();
        AppLog.abConfig = config;
    }

    /**
     * The experiment values in use, merged from every fetched config.
     */
    public static class AbConfig {
        public final JSONObject values = new JSONObject();

        public synchronized void update(JSONObject config) throws JSONException {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, config.get(key));
            }
        }
    }
}
