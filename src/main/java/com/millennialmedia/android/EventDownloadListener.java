/*
 * Download listener that logs analytics events at the start and end of a download. On success it
 * saves the request and sets the session's success flag. It then wakes a thread waiting on this
 * listener.
 */
package com.millennialmedia.android;

/**
 * Download listener that logs events for the downloaded creative assets.
 */
class EventDownloadListener implements DownloadListener {
    final AdSession adSession;
    final EventIds eventIds;

    EventDownloadListener(AdSession adSession, EventIds eventIds) {
        this.adSession = adSession;
        this.eventIds = eventIds;
    }

    @Override
    public void downloadStart(DownloadRequest request) {
       AnalyticsLogger.logEvent(eventIds.startEvent);
    }

    @Override
    public synchronized void downloadCompleted(DownloadRequest request, boolean successful) {
        if(successful) {
            AdStorage.saveRequest(adSession.context, request);
            adSession.downloadSucceeded = true;
            AnalyticsLogger.logEvent(eventIds.successEvent);
        } else {
           AnalyticsLogger.logEvent(eventIds.failureEvent);
        }

        // notify() needs this object's monitor, hence the synchronized method. The flag is set
        // before it so the woken thread sees the result.
        notify();
    }
}
