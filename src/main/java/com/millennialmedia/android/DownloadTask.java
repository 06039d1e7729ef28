/*
 * Runs one download for an ad on the DownloadManager's executor. run() tells an optional listener
 * the download is starting, marks the ad as downloading in DownloadStatusStore, downloads, clears
 * that mark and records or clears an incomplete-download entry in AdStorage. Finally it reports
 * the result to the listener. equals and compareTo let the manager's priority queue detect
 * duplicates and order tasks.
 */
package com.millennialmedia.android;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Task class that wraps the {@code DownloadRequest} class in order to process downloads that do not already
 * exist on disk.
 */
class DownloadTask implements Comparable<DownloadTask>, Runnable {
    private DownloadRequest request;
    /**
     * Holds the application context weakly, so a queued task does not keep it reachable.
     */
    private WeakReference<Context> contextRef;
    /**
     * The listener is held weakly and stays null when none is given, so run() checks for both
     * cases.
     */
    private WeakReference<DownloadListener> listenerRef;
    final DownloadManager manager;
    private String adId;

    DownloadTask(DownloadManager manager, Context context, String adId, DownloadRequest request, DownloadListener downloadListener) {
        this.manager = manager;
        this.contextRef = new WeakReference<Context>(context.getApplicationContext());
        this.adId = adId;
        this.request = request;
        if (downloadListener != null) {
            this.listenerRef = new WeakReference<DownloadListener>(downloadListener);
        }
    }

    @Override
    public void run() {
        DownloadListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        if (listener != null) {
            listener.downloadStart(request);
        }

        // Started and finished calls bracket the download, so the store shows the ad as
        // downloading only while request.download runs.
        DownloadStatusStore.getInstance(contextRef.get()).downloadStarted(adId);
        boolean successful = request.download(contextRef.get());
        DownloadStatusStore.getInstance(contextRef.get()).downloadFinished(adId);
        if (!successful) {
            // Example: the first failure of request X records X for the ad; a second failure of X
            // finds X recorded, deletes it and clears the record.
            String existingFilepath = AdStorage.getIncompleteDownload(contextRef.get(), adId);
            if (existingFilepath != null && request.getId().equals(existingFilepath)) {
                // the same request already failed before, so remove it and clear the record
                request.delete(contextRef.get());
                AdStorage.setIncompleteDownload(contextRef.get(), adId, null);
            } else {
                // record the failed request unless it is to be discarded
                if (!request.discardOnFailure) {
                    AdStorage.setIncompleteDownload(contextRef.get(), adId, request.getId());
                } else {
                    AdStorage.setIncompleteDownload(contextRef.get(), adId, null);
                }
            }
        } else {
            AdStorage.setIncompleteDownload(contextRef.get(), adId, null);
        }

        if (listener != null) {
            listener.downloadCompleted(request, successful);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DownloadTask)) {
            return false;
        }

        DownloadTask otherTask = (DownloadTask)obj;

        // Two tasks are equal when their requests are equal, which lets DownloadManager.enqueue's
        // queue.contains check skip an already queued request.
        return request.equals(otherTask.request);
    }

    @Override
    public int compareTo(DownloadTask another) {
        // The priority queue hands out the smallest value first, so a task with priority 1 runs
        // before one with priority 5 (1 - 5 = -4).
        return request.priority - another.request.priority;
    }
}
