/*
 * Sends integer-coded messages to a callback on a background HandlerThread registered through
 * HandlerManager. With no callback given, a MessageForwarder routes each message back to this
 * object's onMessage; with one, an existing registration is reused or a new thread is started for
 * it. Passing false for isHandlerThread registers nothing, so sendMessage does nothing.
 */
package app.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class ThreadMessenger implements Handleable {
    public MessageCallback callback;

    public ThreadMessenger(MessageCallback handler, boolean isHandlerThread) {
        if (isHandlerThread) {
            if (handler == null) {
                // Started first because getLooper returns null for a thread that is not alive.
                HandlerThread handlerThread = new HandlerThread(getClass().getName());
                handlerThread.start();

                callback = new MessageForwarder(this);
                HandlerManager.getInstance().addHandler(handlerThread.getLooper(), callback);
            } else {
                callback = handler;
                SoftHandler softHandler = HandlerManager.getInstance().getHandler(handler);
                if (softHandler == null){
                    HandlerThread handlerThread = new HandlerThread(getClass().getName());
                    handlerThread.start();

                    HandlerManager.getInstance().addHandler(handlerThread.getLooper(),callback);
                }

            }
        }
    }

    public void sendMessage(int what) {
        if (callback != null) {
            Handler handler = HandlerManager.getInstance().getHandler(callback);
            if (handler != null) {
                handler.obtainMessage(what).sendToTarget();
            }
        }
    }


    public void onMessage(Message msg) {
    }

    @Override
    public void dispatchMessage(Message msg) {
        onMessage(msg);
    }
}
