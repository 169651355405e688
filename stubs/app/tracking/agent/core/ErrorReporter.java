/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

import java.util.UUID;

/**
 * Names the running session, so that a crash record can refer to it.
 */
public class ErrorReporter {
    public final String sessionId = UUID.randomUUID().toString();

    public static class Holder {
        public static final ErrorReporter INSTANCE = new ErrorReporter();
    }

    public String currentId() {
        return sessionId;
    }

    public void recordEnd(Context context, Long time) {
        PrefsProvider.getInstance(context).getPreferences().edit().putLong("session_end_" + sessionId, time).commit();
    }
}
