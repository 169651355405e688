/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.Bundle;

/**
 * A result that knows the client it was made for.
 */
public class SignalHolder extends SignalResult {
    public final Connector connector;

    public SignalHolder(Bundle signals, Connector connector) {
        super(signals);
        this.connector = connector;
    }

    public static class Connector {
        public final Client client;

        public Connector(Client client) {
            this.client = client;
        }
    }

    public interface Client {
        void handle(String value);
    }
}
