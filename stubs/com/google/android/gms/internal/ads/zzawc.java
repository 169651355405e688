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
    public final String adUnitId;
    public final String clientParams;
    public final zzyd adSize;

    public zzawc(String adUnitId, String clientParams, zzyd adSize) {
        this.adUnitId = adUnitId;
        this.clientParams = clientParams;
        this.adSize = adSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int object = Util.beginField(parcel, Util.OBJECT_HEADER);
        if (adUnitId != null) {
            int field = Util.beginField(parcel, 1);
            parcel.writeString(adUnitId);
            Util.finishField(parcel, field);
        }
        if (clientParams != null) {
            int field = Util.beginField(parcel, 2);
            parcel.writeString(clientParams);
            Util.finishField(parcel, field);
        }
        if (adSize != null) {
            int field = Util.beginField(parcel, 3);
            adSize.writeToParcel(parcel, flags);
            Util.finishField(parcel, field);
        }
        Util.finishField(parcel, object);
    }
}
