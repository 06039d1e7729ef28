/*
 * Adapts a URLConnection to the GameListenerSet stream methods. The data stream methods wrap the
 * raw streams from the connection. close does nothing, so callers must close the streams they
 * opened.
 */
package com.jalrorel.game.dochki2.free;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * <code>StreamConnection</code> based on <code>URLConnection</code>.
 */
class StreamConnection implements GameListenerSet
{
	protected URLConnection connection = null;
	
	protected StreamConnection(URLConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public DataInputStream openDataInputStream() throws IOException
	{
		return new DataInputStream(openInputStream());
	}

	public InputStream openInputStream() throws IOException
	{
		return connection.getInputStream();
	}
	
	@Override
	public DataOutputStream openDataOutputStream() throws IOException
	{
		return new DataOutputStream(openOutputStream());
	}

	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	@Override
	public void close()
	{
	}
}
