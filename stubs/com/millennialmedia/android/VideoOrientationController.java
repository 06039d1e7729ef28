// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

interface VideoOrientationController {
    void onEnterFullScreen();

    void onExitFullScreen();
}
