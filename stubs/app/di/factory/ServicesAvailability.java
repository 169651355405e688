/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.content.Context;

/**
 * The services client stand-in is always there to be asked; it is the service behind it that is
 * missing.
 */
public class ServicesAvailability {

    public static boolean isAvailable(Context context) {
        return context != null;
    }
}
