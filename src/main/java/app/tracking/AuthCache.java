/*
 * Returns a two-value credential pair that is read once from the preferences supplied by
 * PrefsProvider and then served from the static authPair array. Later calls skip the preference
 * read while both cached entries are non-empty.
 */
package app.tracking;

import app.tracking.agent.core.PrefsProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Authentication values cache.
 * Keeps the two stored values in memory after the first successful read.
 */
public class AuthCache {

    /**
     * Index 0 holds the au_p value and index 1 the au_u value. Both start null, so calls before a
     * successful load go to preferences.
     */
    public static String[] authPair = new String[2];

    /**
     * Returns the cached array itself, so a caller's change alters the cache. Returns null for a
     * null context, missing preferences, or either stored value being missing or empty.
     */
    public static String[] getAuthPair(Context context) {
        if (!TextUtils.isEmpty(authPair[0]) && !TextUtils.isEmpty(authPair[1])) {
            return authPair;
        }
        if (context != null) {
            String[] loaded = null;
            SharedPreferences prefs = PrefsProvider.getInstance(context).getPreferences();
            if (prefs != null) {
                String key = prefs.getString("au_p", null);
                String secret = prefs.getString("au_u", null);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {
                    loaded = new String[]{key, secret};
                }
            }

            if (loaded != null) {
                authPair[0] = loaded[0];
                authPair[1] = loaded[1];
                return authPair;
            }
        }
        return null;
    }
}
