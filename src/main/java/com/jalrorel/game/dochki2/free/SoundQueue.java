package com.jalrorel.game.dochki2.free;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * The shared active queue of SoundPlayer: a thread takes each player handed in and carries out the
 * token it put in its own queue (pauseLock starts playback, playLock stops it).
 */
class SoundQueue extends ArrayBlockingQueue<SoundPlayer> implements Runnable
{
	private final Thread thread;

	private volatile boolean running = true;

	SoundQueue( int capacity )
	{
		super( capacity );
		thread = new Thread( this );
		thread.start();
	}

	public void run()
	{
		try
		{
			while ( running )
			{
				SoundPlayer player = take();
				Object token = player.poll();
				if ( token == SoundManager.pauseLock )
				{
					player.startPlayback();
				}
				else if ( token == SoundManager.playLock )
				{
					player.stopPlayback();
				}
			}
		}
		catch ( InterruptedException e )
		{
		}
	}

	void destroy()
	{
		running = false;
		clear();
		thread.interrupt();
	}
}
