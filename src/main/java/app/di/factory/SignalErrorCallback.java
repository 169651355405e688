/*
 * Forwards its stored name to the client reached through the delivered result's connector.
 */
package app.di.factory;

public final class SignalErrorCallback implements SignalCallback {
    public final String name;

    public SignalErrorCallback(String value) {
        this.name = value;
    }

    /**
     * The result must be a SignalHolder, or the cast throws ClassCastException.
     */
    @Override
    public final void deliver(SignalResult signalResult) {
        ((SignalHolder) signalResult).connector.client.handle(this.name);
    }
}
