package com.millennialmedia.android;

import android.content.Context;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is a singleton queue that will process download requests based on priority. Only one download
 * happens at a time.
 */
final class DownloadManager {
    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each build
     * one.
     */
    static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        queue = new PriorityBlockingQueue<Runnable>(32);
        // With an unbounded priority queue the pool never grows past its one core thread, so
        // downloads run one at a time in priority order.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, queue);
    }

    private static DownloadManager instance;

    private ThreadPoolExecutor executor;

    private PriorityBlockingQueue queue;

    /**
     * Adds a download request to the queue. Optional listener to be notified of download start and finish.
     * @param context the context for the download request
     * @param adId the ad the download belongs to
     * @param request the download request
     * @param downloadListener optional download listener
     * @return true if the download request was added, false otherwise
     */
    synchronized boolean enqueue(Context context, String adId, DownloadRequest request, DownloadListener downloadListener) {
        boolean added = false;
        if (context != null && request != null) {
            DownloadTask task = new DownloadTask(this, context, adId, request, downloadListener);
            // Skips requests already waiting with an equal request, or already on disk.
            if (!queue.contains(task) && !request.isOnDisk(context)) {
                executor.execute(task);
                added = true;
            }
        }
        return added;
    }
}
