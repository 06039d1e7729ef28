// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.os.Parcel;

class InterstitialAd {
    InterstitialAd(Parcel source) {
    }
}
