/*
 * Stand-in for the ad SDK's signal internals (app.di.factory), which cannot be had here: a
 * plain graph whose providers pass on the request's signals, so that the app's signal code runs
 * and its callback gets the ad unit id, client params and ad size of the request.
 */
package app.di.factory;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {

    /**
     * A parcelable written after a presence flag, 0 for null.
     */
    public static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }
}
