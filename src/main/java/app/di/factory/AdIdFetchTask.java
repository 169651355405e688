/*
 * Fetches advertising-id info on whatever thread runs it, then completes the shared future with
 * either that info or the failure. Only one of set or setException is reached on each run.
 */
package app.di.factory;

import android.content.Context;

import java.io.IOException;

import lib.support.base.Util;
import lib.vendor.mobile.services.client.identifier.AdIdClient;
import lib.vendor.mobile.services.common.ServiceUnavailableException;

public final class AdIdFetchTask implements Runnable {
    public final Context context;
    public final SettableResultFuture future;

    public AdIdFetchTask(Context context, SettableResultFuture future) {
        this.context = context;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            this.future.set(AdIdClient.fetchInfo(this.context));
        } catch (IOException | IllegalStateException | ServiceUnavailableException e) {
            // Only these three exception types complete the future exceptionally and get logged;
            // any other exception escapes run and leaves the future unset.
            Exception exception = e;
            this.future.setException(exception);
            Util.logError("Exception while getting advertising Id info", exception);
        }
    }
}
