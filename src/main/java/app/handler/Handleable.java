/*
 * Contract for objects that receive a dispatched Android message.
 */
package app.handler;

import android.os.Message;

public interface Handleable {
    void dispatchMessage(Message message);
}
