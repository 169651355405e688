package app.di.factory;

public final class SignalErrorCallback implements SignalCallback {
    public final String name;

    public SignalErrorCallback(String value) {
        this.name = value;
    }

    @Override
    public final void deliver(SignalResult signalResult) {
        // Assumes the result is a SignalHolder and forwards the stored name to its client.
        String value = this.name;
        ((SignalHolder) signalResult).connector.client.handle(value);
    }
}
