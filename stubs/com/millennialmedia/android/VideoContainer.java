// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;
import android.widget.FrameLayout;

class VideoContainer extends FrameLayout {
    VideoPlayerView videoView;

    VideoContainer(Context context) {
        super(context);
    }
}
