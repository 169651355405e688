/*
 * Stand-in for the AppLog SDK's entry point (com.bytedance.embedapplog), not served here: it holds
 * the app's extra request parameters, the A/B config in use and the observer told of new configs.
 */
package com.bytedance.embedapplog;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppLog {
    public static final Map<String, String> appParams = new HashMap<>();
    public static JSONObject abConfig;
    public static final DataObserver dataObserver = new DataObserver();

    public static Map<String, String> getIAppParam() {
        return appParams;
    }

    public static JSONObject getAbConfig() {
        return abConfig;
    }

    public static DataObserver getDataObserver() {
        return dataObserver;
    }

    /**
     * Keeps the last config reported and whether it differed from the one before.
     */
    public static class DataObserver {
        public boolean changed;
        public JSONObject config;

        public void onRemoteAbConfigGet(boolean changed, JSONObject config) {
            this.changed = changed;
            this.config = config;
            Log.i("AppLog", "remote ab config, changed: " + changed);
        }
    }
}
