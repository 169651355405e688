/*
 * Callback that ignores the message itself and calls onReady on its MainThreadMessenger for each
 * message.
 */
package app.handler;

import android.os.Message;

public class ListenerForwarder implements MessageCallback
{

    public final MainThreadMessenger messenger;

    public ListenerForwarder(MainThreadMessenger messenger)
    {
        this.messenger = messenger;
    }

    public void handleMessage(Message msg)
    {
        messenger.onReady();
    }

}
