/*
 * Hands out advertising-id info through a future filled in by a background task, and returns
 * package signals unchanged as already completed futures.
 */
package app.di.factory;

import android.content.Context;
import android.content.pm.PackageInfo;

import lib.vendor.mobile.services.client.identifier.AdIdClient;

@Keep
public final class AdIdSignalProvider implements SignalSource {
    public final ResultFuture<AdIdClient.Info> getAdIdInfo(Context context) {
        SettableResultFuture<AdIdClient.Info> future = new SettableResultFuture<>();
        ServicesAvailability availability = AdsRuntime.services.availability;
        // The fetch task is started only when services are available; otherwise this method starts
        // nothing that would complete the returned future.
        if (ServicesAvailability.isAvailable(context)) {
            BackgroundRunner.execute(new AdIdFetchTask(context, future));
        }
        return future;
    }

    /**
     * packageInfo is ignored; the given signal comes back already completed.
     */
    public final ResultFuture<String> getPackageSignal(String signal, PackageInfo packageInfo) {
        return new ImmediateFuture<>(signal);
    }
}
