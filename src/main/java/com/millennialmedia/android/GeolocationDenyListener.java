package com.millennialmedia.android;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Used as listener for when the user elects to deny a geolocation request.
 */
class GeolocationDenyListener implements DialogInterface.OnClickListener {
    final VideoPlayerView videoView;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDenyListener(VideoPlayerView videoView, GeolocationPermissions.Callback callback, String origin) {
        this.videoView = videoView;
        this.callback = callback;
        this.origin = origin;
    }

    /**
     * The view's stored permission is cleared before the pending WebView request is answered.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerView.setUserGeoPermissions(videoView, false); // set permissions
        // The last argument false means the WebView keeps nothing, so the origin can ask again.
        callback.invoke(origin, false, false); // deny app from using without remembering the choice.
    }
}
