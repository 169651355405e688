/*
 * Rebuilds a zzawc request from a parcel by reading tagged fields up to the end position returned
 * by the header check, keeping fields 1 to 3 and skipping the rest.
 */
package app.di.factory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzawc;
import com.google.android.gms.internal.ads.zzyd;

import lib.support.base.Util;

// 传信号的请求参数是这个对象，毫无疑问
public final class SignalParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Util.validateHeader(parcel);
        String adUnitId = null;
        String clientParams = null;
        zzyd adSize = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // A field's id is the low 16 bits of its header: a header of 0x00140002 gives
            // 0x00140002 & 65535 = 2, so it is read as clientParams. The full header is still
            // passed to each reader, and fields that never appear stay null.
            switch (65535 & readInt) {
                case 1:
                    adUnitId = Util.readString(parcel, readInt);
                    break;
                case 2:
                    clientParams = Util.readString(parcel, readInt);
                    break;
                case 3:
                    adSize = Util.readParcelable(parcel, readInt, zzyd.CREATOR);
                    break;
                default:
                    Util.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at end before the object is built.
        Util.ensureAtEnd(parcel, end);
        return new zzawc(adUnitId, clientParams, adSize);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Parcel create typed zzawc arrays when reading arrays of this parcelable.
        return new zzawc[size];
    }
}
