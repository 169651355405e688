/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

public class CrashRecorder {
    public final Context context;

    public CrashRecorder(Context context) {
        this.context = context;
    }

    public static CrashRecorder getInstance(Context context) {
        return new CrashRecorder(context.getApplicationContext());
    }

    public void record(String sessionId, String info, int type) {
        PrefsProvider.getInstance(context).getPreferences().edit().putString("crash_" + type + "_" + sessionId, info).commit();
    }
}
