// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

class VideoPlayerView extends VideoView {
    WeakReference<VideoOrientationController> orientationControllerRef;
    final PlaybackState playbackState = new PlaybackState();
    boolean userGeoPermissions;

    VideoPlayerView(Context context) {
        super(context);
    }

    static void setUserGeoPermissions(VideoPlayerView videoView, boolean allowed) {
        videoView.userGeoPermissions = allowed;
    }

    static class PlaybackState {
        int currentPosition;
        boolean fullScreen;
        int orientation;
    }
}
