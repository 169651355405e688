/*
 * Receives messages delivered by a SoftHandler registered in HandlerManager.
 */
package app.handler;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message message);
}
