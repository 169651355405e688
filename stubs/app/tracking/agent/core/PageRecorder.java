/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Times each page from its start to its end; finished pages wait in pages until persisted.
 */
public class PageRecorder {
    public static final JSONArray pages = new JSONArray();
    public final Map<String, Long> starts = new HashMap<>();

    public synchronized void pageStarted(String name) {
        starts.put(name, System.currentTimeMillis());
    }

    public synchronized void pageEnded(String name) {
        Long start = starts.remove(name);
        if (start == null) {
            return;
        }
        try {
            synchronized (pages) {
                pages.put(new JSONObject().put("page", name).put("duration", System.currentTimeMillis() - start));
            }
        } catch (JSONException ignored) {
        }
    }

    public synchronized void clear() {
        starts.clear();
    }

    public static void persist(Context context) {
        synchronized (pages) {
            PrefsProvider.getInstance(context).getPreferences().edit().putString("pages", pages.toString()).commit();
        }
    }
}
