/*
 * Stand-in for the Umeng analytics SDK's init (com.umeng.commonsdk), not served here: it keeps the
 * application context for the analytics code and starts the page tracking and the envelope upload.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.telemetry.envelope.ContextHolder;
import app.telemetry.envelope.EnvelopeSender;
import app.tracking.SessionTracker;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextHolder.context = context.getApplicationContext();
        SessionTracker.Holder.INSTANCE.init(context);
        new EnvelopeSender(context, new Handler(Looper.getMainLooper()));
    }
}
