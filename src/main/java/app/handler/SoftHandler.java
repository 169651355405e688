/*
 * Handler on a given looper that delivers each message to a callback held only through a soft
 * reference, so the handler does not keep the callback strongly reachable.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class SoftHandler extends Handler {
    public SoftReference<MessageCallback> callbackRef;

    public SoftHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new SoftReference<MessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Null after HandlerManager.removeHandler runs.
        if (callbackRef != null){
            MessageCallback callback = callbackRef.get();
            if (callback != null){
                callback.handleMessage(msg);
            }
        }
    }
}
