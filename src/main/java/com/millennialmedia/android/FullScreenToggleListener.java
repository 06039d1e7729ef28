package com.millennialmedia.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;

/**
 * Listens for the user to toggle fullscreen mode.
 */
class FullScreenToggleListener implements View.OnClickListener {
    final VideoContainer container;

    FullScreenToggleListener(VideoContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // If the orientation controller has been collected, the click does nothing.
        VideoOrientationController orientationController = container.videoView.orientationControllerRef.get();
        if (orientationController != null) {
            // Black background while switching modes
            container.setBackgroundColor(Color.BLACK);

            if(container.videoView.isPlaying()) {
                // The position is saved only while playing. A paused video keeps its last saved
                // position.
                container.videoView.playbackState.currentPosition = container.videoView.getCurrentPosition();
            }

            if(container.videoView.playbackState.fullScreen) {
                // Container is FULLSCREEN
                container.videoView.playbackState.fullScreen = false;

                // The orientation was recorded on entering fullscreen. If it was portrait, asking
                // for portrait rotates the screen back.
                if (container.videoView.playbackState.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The container's context must be an Activity, or this cast throws.
                    Activity activity = (Activity) container.getContext();
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    // We need to change the orientation back by accessing the controller when exiting out of fullscreen mode.
                    final boolean isPlaying = container.videoView.isPlaying();
                    container.videoView.stopPlayback();
                    orientationController.onExitFullScreen();
                    FullScreenHelper.restartMediaPlayer(container.videoView, isPlaying);
                }

            } else {
                // Container is NOT FULLSCREEN
                container.videoView.playbackState.orientation = container.getContext().getResources().getConfiguration().orientation;
                container.videoView.playbackState.fullScreen = true;
                // Display landscape mode while in fullscreen mode.
                if (container.videoView.playbackState.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    Activity activity = (Activity) container.getContext();
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    // We need to change the orientation forward by accessing the controller when entering fullscreen mode.
                    final boolean isPlaying = container.videoView.isPlaying();
                    container.videoView.stopPlayback();
                    orientationController.onEnterFullScreen();
                    FullScreenHelper.restartMediaPlayer(container.videoView, isPlaying);
                }
            }
        }
    }
}
