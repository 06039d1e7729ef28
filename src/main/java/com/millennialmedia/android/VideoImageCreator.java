/*
 * Parcelable creator that rebuilds VideoImage objects from a Parcel and allocates typed VideoImage
 * arrays.
 */
package com.millennialmedia.android;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoImageCreator implements Parcelable.Creator<VideoImage> {
    @Override
    public VideoImage createFromParcel(Parcel source) {
        return new VideoImage(source);
    }

    @Override
    public VideoImage[] newArray(int size) {
        return new VideoImage[size];
    }
}
