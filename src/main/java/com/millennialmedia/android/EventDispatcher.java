package com.millennialmedia.android;

/**
 * Posts events to the message bus.
 */
class EventDispatcher {
    /**
     * Every event is sent on the bus wrapped as a log message.
     */
    static void post(String event) {
        MessageBus.send(new LogMessage(event));
    }
}
