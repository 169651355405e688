/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SettableResultFuture<T> implements ResultFuture<T> {
    T value;
    Throwable exception;
    boolean done;
    final List<Runnable> listeners = new ArrayList<>();

    public void set(T value) {
        complete(value, null);
    }

    public void setException(Throwable exception) {
        complete(null, exception);
    }

    void complete(T value, Throwable exception) {
        List<Runnable> ready;
        synchronized (this) {
            if (done) {
                return;
            }
            this.value = value;
            this.exception = exception;
            done = true;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : ready) {
            listener.run();
        }
    }

    @Override
    public synchronized T get() {
        return value;
    }

    @Override
    public synchronized Throwable getException() {
        return exception;
    }

    @Override
    public void addListener(final Runnable listener, final Executor executor) {
        Runnable onExecutor = new Runnable() {
            @Override
            public void run() {
                executor.execute(listener);
            }
        };
        synchronized (this) {
            if (!done) {
                listeners.add(onExecutor);
                return;
            }
        }
        onExecutor.run();
    }
}
