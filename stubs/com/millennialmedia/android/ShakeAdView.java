// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

class ShakeAdView {
    void updateAcceleration(float x, float y, float z) {
    }

    void shakeDetected(float speed) {
    }
}
