/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.Bundle;

/**
 * A node of the graph: its signals are those of everything it depends on, and the request's or
 * client's own values where it holds them.
 */
class SignalFactory implements Provider<Bundle> {
    final Object[] deps;

    SignalFactory(Object... deps) {
        this.deps = deps;
    }

    @Override
    public Bundle get() {
        Bundle signals = new Bundle();
        for (Object dep : deps) {
            Object value = dep instanceof Provider ? ((Provider<?>) dep).get() : dep;
            if (value instanceof Bundle) {
                signals.putAll((Bundle) value);
            } else if (value instanceof RequestContext) {
                RequestSpec spec = ((RequestContext) value).requestSpec;
                signals.putString("ad_unit_id", spec.adUnitId);
                signals.putParcelable("ad_size", spec.adSize);
            } else if (value instanceof ClientConfig) {
                signals.putString("client_params", ((ClientConfig) value).params);
            }
        }
        return signals;
    }
}
