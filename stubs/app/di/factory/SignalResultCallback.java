/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.RemoteException;

import lib.support.base.Util;

/**
 * Hands a settled request to its callback; a null callback gets nothing.
 */
final class SignalResultCallback implements FutureCallback<SignalResult> {
    final ISignalCallback callback;

    SignalResultCallback(ISignalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SignalResult result) {
        try {
            if (callback != null) {
                callback.onSignals(result.signals);
            }
        } catch (RemoteException e) {
            Util.logError("Signal callback failed", e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        try {
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        } catch (RemoteException e) {
            Util.logError("Signal callback failed", e);
        }
    }
}
