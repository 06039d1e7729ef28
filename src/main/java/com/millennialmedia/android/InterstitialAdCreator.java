/*
 * Parcelable creator that rebuilds InterstitialAd objects from a Parcel and allocates typed
 * InterstitialAd arrays.
 */
package com.millennialmedia.android;

import android.os.Parcel;
import android.os.Parcelable;

final class InterstitialAdCreator implements Parcelable.Creator<InterstitialAd> {
    @Override
    public InterstitialAd createFromParcel(Parcel source) {
        return new InterstitialAd(source);
    }

    @Override
    public InterstitialAd[] newArray(int size) {
        return new InterstitialAd[size];
    }
}
