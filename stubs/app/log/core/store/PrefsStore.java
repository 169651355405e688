/*
 * Stand-in for the AppLog SDK internals (app.log.core), not served here: a small working
 * replacement. Its server addresses come from the system property "applog.base.url", so a run can
 * answer them on this machine; unset, requests fail as offline.
 */
package app.log.core.store;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public final SharedPreferences sharedPreferences;

    public PrefsStore(Context context) {
        sharedPreferences = context.getSharedPreferences("applog_prefs", Context.MODE_PRIVATE);
    }
}
