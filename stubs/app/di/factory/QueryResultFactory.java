/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.Bundle;

/**
 * Settles, on the background executor, with the query info's signals.
 */
final class QueryResultFactory implements Provider<ResultFuture<SignalResult>> {
    final Provider queryInfo;

    QueryResultFactory(Provider scheduledSignal, Object contextTask, Provider queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public ResultFuture<SignalResult> get() {
        final SettableResultFuture<SignalResult> future = new SettableResultFuture<>();
        BackgroundRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    future.set(new SignalResult((Bundle) queryInfo.get()));
                } catch (RuntimeException e) {
                    future.setException(e);
                }
            }
        });
        return future;
    }
}
