/*
 * Stand-in for the ad SDK's parcelable request types (com.google.android.gms.internal.ads),
 * which cannot be had here.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.util.List;

/**
 * An ad request's options; the signal graph reads none of them.
 */
public class zzxz {
    public final int version;
    public final Bundle extras;

    public zzxz(int version, long birthday, Bundle extras, int gender, List<String> keywords, boolean isTestDevice, int tagForChildDirectedTreatment,
                boolean manualImpressionsEnabled, String publisherProvidedId, Object searchAdRequest, Object location, String contentUrl,
                Bundle networkExtras, Bundle customTargeting, List<String> categoryExclusions, String requestAgent, String requestPackage,
                boolean isDesignedForFamilies, Object adInfo, int tagForUnderAgeOfConsent, String maxAdContentRating) {
        this.version = version;
        this.extras = extras;
    }
}
