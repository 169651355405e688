/*
 * Stand-in for the ad SDK's parcelable request types (com.google.android.gms.internal.ads),
 * which cannot be had here.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import app.di.factory.SignalParamsCreator;
import lib.support.base.Util;

/**
 * A signal request: ad unit id (field 1), client params (2) and ad size (3).
 */
public class zzawc implements Parcelable {
    public static final Parcelable.Creator<zzawc> CREATOR = new SignalParamsCreator();
    public final String O000000o;
    public final String O00000Oo;
    public final zzyd O00000o0_4;

    public zzawc(String adUnitId, String clientParams, zzyd adSize) {
        this.O000000o = adUnitId;
        this.O00000Oo = clientParams;
        this.O00000o0_4 = adSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int object = Util.beginField(parcel, Util.OBJECT_HEADER);
        if (O000000o != null) {
            int field = Util.beginField(parcel, 1);
            parcel.writeString(O000000o);
            Util.finishField(parcel, field);
        }
        if (O00000Oo != null) {
            int field = Util.beginField(parcel, 2);
            parcel.writeString(O00000Oo);
            Util.finishField(parcel, field);
        }
        if (O00000o0_4 != null) {
            int field = Util.beginField(parcel, 3);
            O00000o0_4.writeToParcel(parcel, flags);
            Util.finishField(parcel, field);
        }
        Util.finishField(parcel, object);
    }
}
