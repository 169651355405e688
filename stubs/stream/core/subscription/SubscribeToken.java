/*
 * Stand-in for the reactive permission library (stream.core, common.permission.core), not served
 * here: it answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package stream.core.subscription;

public class SubscribeToken {
    public boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
