/*
 * Stand-in for the ad SDK's parcelable request types (com.google.android.gms.internal.ads),
 * which cannot be had here.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad size, e.g. "320x50".
 */
public class zzyd implements Parcelable {
    public static final Parcelable.Creator<zzyd> CREATOR = new Parcelable.Creator<zzyd>() {
        @Override
        public zzyd createFromParcel(Parcel parcel) {
            return new zzyd(parcel.readString(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public zzyd[] newArray(int size) {
            return new zzyd[size];
        }
    };
    public final String name;
    public final int width;
    public final int height;

    public zzyd(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    @Override
    public String toString() {
        return name;
    }
}
