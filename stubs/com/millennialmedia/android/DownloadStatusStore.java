// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;

class DownloadStatusStore {
    private static final DownloadStatusStore instance = new DownloadStatusStore();

    static DownloadStatusStore getInstance(Context context) {
        return instance;
    }

    void downloadStarted(String adId) {
    }

    void downloadFinished(String adId) {
    }
}
