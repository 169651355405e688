/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Where a request's signals go: onSignals with them, or onError when they could not be had.
 */
public interface ISignalCallback extends IInterface {
    void onSignals(Bundle signals) throws RemoteException;

    void onError(String message) throws RemoteException;
}
