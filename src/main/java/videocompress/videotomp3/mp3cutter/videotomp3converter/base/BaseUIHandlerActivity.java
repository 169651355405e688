/*
 * Gives an activity a message channel and reports its pause and resume to SessionTracker. onCreate
 * wraps handlerCallback in a MainThreadMessenger, so incoming messages reach handleUiMessage,
 * which by default calls handlerHolder.onReady(). The actual Handler is looked up in
 * HandlerManager by the messenger's callback, so obtainMessage, sendMessage and post do nothing
 * unless that lookup succeeds. onDestroy removes that registration.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import app.tracking.SessionTracker;

import app.handler.HandlerManager;
import app.handler.MainThreadMessenger;
import app.handler.MessageCallback;
import app.handler.MessengerTarget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseUIHandlerActivity extends AppCompatActivity implements MessengerTarget {
    public MainThreadMessenger handlerHolder;

    public MessageCallback handlerCallback = new MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    public void handleUiMessage(Message msg) {
        handlerHolder.onReady();
    }

    /**
     * When obtainMessage returns null because no Handler is registered for the callback, the
     * message is dropped without any error.
     */
    public void sendMessage(int msgWhat) {
        Message msg;
        if ((msg = obtainMessage(msgWhat)) != null) {
            msg.sendToTarget();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerHolder = new MainThreadMessenger(handlerCallback, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is checked for null before removal, just as obtainMessage and post check it
        // before the lookup.
        if (handlerHolder.callback != null) {
            HandlerManager.getInstance().removeHandler(handlerHolder.callback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionTracker.Holder.INSTANCE.onPagePaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.Holder.INSTANCE.onPageResumed(this);
    }

    public Message obtainMessage(int msgWhat) {
        Handler handler;
        if (handlerHolder.callback != null
                && (handler = HandlerManager.getInstance()
                .getHandler(handlerHolder.callback)) != null) {
            return handler.obtainMessage(msgWhat);
        }

        return null;
    }

    public void post(Runnable runnable) {
        Handler handler;
        if (handlerHolder.callback != null
                && (handler = HandlerManager.getInstance()
                .getHandler(handlerHolder.callback)) != null) {
            handler.post(runnable);
        }
    }
}
