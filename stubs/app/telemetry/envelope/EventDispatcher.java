/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.telemetry.envelope;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs each event on one worker thread: the sink is sent the event's data under the event's code.
 */
public class EventDispatcher {
    public static Handler handler;

    public static synchronized void dispatch(Context context, int event, final TrackerSink sink, final Object data) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("EventDispatcher");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof Object[]) {
                        Object[] event = (Object[]) msg.obj;
                        ((TrackerSink) event[0]).send(event[1], msg.what);
                    }
                }
            };
        }
        handler.sendMessage(handler.obtainMessage(event, new Object[]{sink, data}));
    }

    public static boolean isPending(int event) {
        return handler != null && handler.hasMessages(event);
    }
}
