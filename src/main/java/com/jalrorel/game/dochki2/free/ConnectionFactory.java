/*
 * Opens a URL connection for an address and wraps it in the program's connection type. A mode
 * number sets the direction: 1 reads, 2 writes and 3 does both.
 */
package com.jalrorel.game.dochki2.free;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ConnectionFactory {
	  private static String SMS_PREFIX = "sms://";

	  public static BaseConnection open(String address)
	    throws IOException
	  {
	    // Defaults to mode 3, so the connection both reads and writes.
	    return open(address, 3);
	  }

	  public static BaseConnection open(String address, int mode)
	    throws IOException
	  {
	    StreamConnection result = null;
	    // A null address or any mode other than 1, 2 or 3 is rejected before anything is opened.
	    if ((address == null) || ((mode != 1) && (mode != 3) && (mode != 2)))
	      throw new IllegalArgumentException();
	    if (address.startsWith(SMS_PREFIX))
	      return result;
	    URL url;
	    try {
	      url = new URL(address);
	    } catch (MalformedURLException e) {
	    	throw new ConnectionException();
	    }
	    URLConnection connection = url.openConnection();
	    connection.setUseCaches(false);
	    connection.setDoInput((mode == 1) || (mode == 3));
	    connection.setDoOutput((mode == 2) || (mode == 3));
	    // HTTP connections get HttpConnectionWrapper; any other URLConnection gets the plain
	    // StreamConnection.
	    return (connection instanceof HttpURLConnection) ? new HttpConnectionWrapper((HttpURLConnection)connection) : (connection instanceof URLConnection) ? new StreamConnection(connection) : result;
	  }
	}
