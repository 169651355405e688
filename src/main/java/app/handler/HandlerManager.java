/*
 * Process-wide registry that maps each message callback, keyed by its hashCode as a string, to a
 * SoftHandler bound to a looper. Messengers register a callback with addHandler, look its handler
 * up with getHandler to send messages, and call removeHandler to drop queued messages, release the
 * callback reference and stop any background looper.
 */
package app.handler;

import android.os.Looper;

import java.util.Hashtable;

public class HandlerManager {
    public static volatile HandlerManager instance;
    public Hashtable<String, SoftHandler>  handlers;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static HandlerManager getInstance() {
        if (instance == null) {
            synchronized(HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    public void removeHandler(MessageCallback callback) {
        if (handlers != null) {
            SoftHandler handler = handlers.get(callback.hashCode()+"");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                if (handler.callbackRef != null) {
                    handler.callbackRef.clear();
                    handler.callbackRef = null;
                }

                // The main looper cannot be quit, so only a background looper is stopped.
                if (handler.getLooper() != Looper.getMainLooper() ){
                    handler.getLooper().quit();
                }
            }
            handlers.remove(callback.hashCode()+"");
        }
    }

    public void addHandler(Looper looper, MessageCallback callback) {
        if (looper == null || callback == null) {
            return;
        }

        SoftHandler handler = new SoftHandler(looper, callback);

        if (handlers == null) {
            handlers = new Hashtable<String, SoftHandler>();
        }
        handlers.put(callback.hashCode()+"", handler);
    }

    public SoftHandler getHandler(MessageCallback callback) {
        SoftHandler ret = null;

        if (callback != null) {
            if (handlers != null) {
                ret = handlers.get(callback.hashCode()+"");
            }
        }

        return ret;
    }

}
