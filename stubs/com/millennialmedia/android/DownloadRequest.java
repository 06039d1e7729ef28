// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;

abstract class DownloadRequest {
    int priority;
    boolean discardOnFailure;

    abstract String getType();

    abstract String getId();

    abstract boolean isOnDisk(Context context);

    abstract boolean isExpired();

    abstract boolean download(Context context);

    abstract void delete(Context context);
}
