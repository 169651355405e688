package app.ads.toutiao.video.ui.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its callback weakly, so a pending message does not keep a
 * finished activity alive.
 */
public class WeakHandler extends Handler {
    public final WeakReference<Callback> callbackRef;

    public WeakHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
