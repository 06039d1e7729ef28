package com.jalrorel.game.dochki2.free;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class wraps an instance of existing <code>InputStream</code> and delegates all its calls to the wrapped stream instance. Can be used to provide
 * additional input stream behavior by subclassing this object.
 */
public class DelegatingInputStream extends InputStream 
{

	protected DelegatingInputStream(InputStream stream) 
	{
		wrapped = stream;
	}

	/**
	 * volatile, so a stream assigned on one thread is seen by readers on other threads.
	 */
	protected volatile InputStream wrapped = null;

	@Override
	public int read() throws IOException 
	{
		return wrapped.read();
	}

	@Override
	public int read(byte[] b) throws IOException
	{
		// Routed through the three-argument read, so a subclass that overrides only that method
		// covers both.
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException 
	{
		return wrapped.read(b, off, len);
	}

	@Override
	public long skip(long n) throws IOException 
	{
		return wrapped.skip(n);
	}

	@Override
	public int available() throws IOException 
	{
		return wrapped.available();
	}

	@Override
	public void close() throws IOException {
		wrapped.close();
	}

	/**
	 * Locks this wrapper, not the wrapped stream.
	 */
	@Override
	public synchronized void mark(int readlimit) {
		wrapped.mark(readlimit);
	}

	@Override
	public synchronized void reset() throws IOException {
		wrapped.reset();
	}

	@Override
	public boolean markSupported() {
		return wrapped.markSupported();
	}

}
