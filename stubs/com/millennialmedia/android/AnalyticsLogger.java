// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

class AnalyticsLogger {
    static void logEvent(String event) {
        AdLogger.debug("%s", event);
    }
}
