package com.jalrorel.game.dochki2.free;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Connection contract that adds a response code, a request method and request header setters to
 * SizedResource. Setting the method may throw ProtocolException.
 */
public interface HttpConnection extends SizedResource {
    int getResponseCode() throws IOException;

    void setRequestMethod(String method) throws ProtocolException;

    void setRequestProperty(String key, String value);
}
