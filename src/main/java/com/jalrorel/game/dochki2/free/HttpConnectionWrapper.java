package com.jalrorel.game.dochki2.free;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

class HttpConnectionWrapper extends HttpResource implements HttpConnection
{
	HttpConnectionWrapper(HttpURLConnection connection)
	{
		super(connection);
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return ((HttpURLConnection) connection).getResponseCode();
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException
	{
		((HttpURLConnection) connection).setRequestMethod(method);
	}

	@Override
	public void setRequestProperty(String key, String value)
	{
		connection.setRequestProperty(key, value);
	}
}
