package com.millennialmedia.android;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Used as listener for when the user elects to allow a geolocation request.
 */
class GeolocationAllowListener implements DialogInterface.OnClickListener {
    final VideoPlayerView videoView;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationAllowListener(VideoPlayerView videoView, GeolocationPermissions.Callback callback, String origin) {
        this.videoView = videoView;
        this.callback = callback;
        this.origin = origin;
    }

    /**
     * The view's stored permission is set before the pending WebView request is answered.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerView.setUserGeoPermissions(videoView, true); // set permissions
        // The last argument true lets the WebView remember the grant for this origin.
        callback.invoke(origin, true, true); // allow app to use and remember allowed.
    }
}
