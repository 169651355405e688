/*
 * Callback that passes each received message on to the onMessage method of its ThreadMessenger.
 */
package app.handler;

import android.os.Message;

public class MessageForwarder implements MessageCallback
{

    public final ThreadMessenger target;

    public MessageForwarder(ThreadMessenger target)
    {
        this.target = target;
    }

    public void handleMessage(Message msg)
    {
        target.onMessage(msg);
    }

}
