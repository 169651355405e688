/*
 * Registers a main-looper handler for a callback so its messages run on the UI thread; with no
 * callback it uses a ListenerForwarder, so each message ends in onReady.
 */
package app.handler;

import android.os.Looper;

public class MainThreadMessenger
        implements MessengerTarget
{

    public MessageCallback callback;

    public MainThreadMessenger(MessageCallback callback, boolean uiThread)
    {
        if(uiThread){
            if(callback == null){
                this.callback = new ListenerForwarder(this);
                HandlerManager.getInstance().addHandler(Looper.getMainLooper(), this.callback);
            } else {
                this.callback = callback;
                // Reuses an existing registration rather than replacing it.
                if(HandlerManager.getInstance().getHandler(callback) == null){
                    HandlerManager.getInstance().addHandler(Looper.getMainLooper(), this.callback);
                }
            }
        }
    }

    public void onReady()
    {
    }

}
