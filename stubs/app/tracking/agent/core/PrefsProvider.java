/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsProvider {
    public final SharedPreferences preferences;

    public PrefsProvider(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("analytics_agent", Context.MODE_PRIVATE);
    }

    public static PrefsProvider getInstance(Context context) {
        return new PrefsProvider(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
