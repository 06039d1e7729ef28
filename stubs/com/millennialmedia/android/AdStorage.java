// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;

class AdStorage {
    static String getIncompleteDownload(Context context, String adId) {
        return null;
    }

    static void setIncompleteDownload(Context context, String adId, String requestId) {
    }

    static void saveRequest(Context context, DownloadRequest request) {
    }
}
