/*
 * Answers both signal requests with futures already completed with null, whatever the request
 * string, so callers get an immediate empty result.
 */
package app.di.factory;

import android.support.annotation.Nullable;

@Keep
public final class NullSignalProvider implements SignalProvider {
    @Nullable
    public final ResultFuture<String> getSignal(String request) {
        return new ImmediateFuture<>(null);
    }

    @Nullable
    public final ResultFuture<String> getSecondarySignal(String request) {
        return new ImmediateFuture<>(null);
    }
}
