package com.millennialmedia.android;

/**
 * Abstract class that handles various page related callbacks.
 */
abstract class PageEventHandler {
    /**
     * Both callbacks do nothing by default; subclasses override only what they need.
     */
    void onPageStarted(String url){}

    void onPageFinished(String url){}
}
