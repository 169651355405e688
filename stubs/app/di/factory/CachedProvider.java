/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

/**
 * Asks its provider once and keeps the answer.
 */
public final class CachedProvider<T> implements Provider<T> {
    final Provider<T> provider;
    boolean done;
    T value;

    CachedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Provider<T> of(Provider<T> provider) {
        return provider instanceof CachedProvider ? provider : new CachedProvider<T>(provider);
    }

    @Override
    public synchronized T get() {
        if (!done) {
            value = provider.get();
            done = true;
        }
        return value;
    }
}
