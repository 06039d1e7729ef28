// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

interface DownloadListener {
    void downloadStart(DownloadRequest request);

    void downloadCompleted(DownloadRequest request, boolean successful);
}
