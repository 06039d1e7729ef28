/*
 * Loads one sound asset and plays it through a SoundPool shared by all players when its id is in
 * SOUND_POOL_IDS, and through its own MediaPlayer otherwise. play and stop touch neither backend:
 * they queue a SoundManager lock object on this player and queue the player on the shared
 * SoundQueue. startPlayback and stopPlayback are the methods that actually drive the SoundPool or
 * MediaPlayer. The first player creates the static pool and queue, and destroy releases both.
 * MediaPlayer repeats come from the completion and seek callbacks.
 */
package com.jalrorel.game.dochki2.free;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The queue has capacity 10 and holds the lock objects that play and stop add; once 10 are
 * pending, offer drops further ones.
 */
class SoundPlayer extends ArrayBlockingQueue implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	private static final long serialVersionUID = 1L;

	// Sound ids loaded into the SoundPool; all others are played with a MediaPlayer
	private static final int[] SOUND_POOL_IDS = {
		0, 1, 2, 3, 4, 5, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24
	};

	private static final String[] EXTENSIONS = {
		".ogg", ".mp3", ".mid", ".wav"
	};

	private static SoundPool soundPool = null;

	private static SoundQueue activePlayers = null;

	public boolean usesSoundPool;

	boolean priority;

	private boolean prepared;

	private boolean stopped;

	private MediaPlayer player;

	private int soundId;

	private int streamId;

	/**
	 * 1 plays once, -1 repeats until stopped, and 0 plays once through the SoundPool but not at
	 * all through a MediaPlayer.
	 */
	int loops;

	public SoundPlayer( String fileName, int id ) throws IOException {
		super( 10 );

		player = null;
		loops = 1;
		prepared = false;
		stopped = true;
		soundId = 0;
		streamId = 0;
		usesSoundPool = false;

		if ( soundPool == null )
		{
			// Up to 3 streams at once on stream type 3, the music stream.
			soundPool = new SoundPool( 3, 3, 0 );
			activePlayers = new SoundQueue( 100 );
		}

		AssetFileDescriptor afd = null;
		int i = 0;

		// Tries .ogg, .mp3, .mid and .wav in that order and loads the first asset found; if none
		// exists afd stays null and IOException is thrown.
		while ( i < EXTENSIONS.length )
		{

			afd = AppCtrl.getResourceAsAssetFileDescriptor( fileName + EXTENSIONS[i] );

			if ( afd == null )
			{
				i++;
			}
			else
			{
				boolean useSP = false;

				for ( int j = 0; j < SOUND_POOL_IDS.length; j++ )
				{
					if ( id == SOUND_POOL_IDS[j] )
					{
						useSP = true;
						break;
					}
				}

				if ( useSP )
				{
					loadSoundPool( afd );
				}
				else
				{
					loadMediaPlayer( afd );
				}

				break;
			}

		}

		if ( afd == null )
		{
			throw new IOException();
		}

	}

	public void play( int numLoops )
	{
		if ( !prepared || SoundManager.paused )
		{
			return;
		}
		
		this.loops = numLoops;

		// play and stop differ only in which SoundManager lock they queue; play also clears
		// stopped at once.
		offer( SoundManager.pauseLock );
		activePlayers.offer( this );
		stopped = false;
	}

	public void stop()
	{
		if ( prepared )
		{
			offer( SoundManager.playLock );
			activePlayers.offer( this );
		}
	}

	private void loadSoundPool( AssetFileDescriptor afd ) throws IOException
	{
		usesSoundPool = true;
		soundId = soundPool.load( afd, 1 );
		// A sound id below 1 is treated as a failed load.
		if ( soundId < 1 )
		{
			throw new IOException();
		}
		prepared = true;
	}

	private void loadMediaPlayer( AssetFileDescriptor afd ) throws IOException
	{
		usesSoundPool = false;
		player = new MediaPlayer();
		player.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
		player.setOnSeekCompleteListener( this );
		player.setOnCompletionListener( this );
		player.setOnPreparedListener( this );
		player.prepare();
	}

	public void onSeekComplete( MediaPlayer mediaPlayer )
	{
		// Calls start, waiting 10 ms before and after each try, until the player reports playing
		// or the sound is stopped; both startPlayback's seekTo(0) and a loop restart lead here.
		do
		{
			SystemClock.sleep( 10 );

			if ( stopped )
			{
				break;
			}

			mediaPlayer.start();

			SystemClock.sleep( 10 );
		} while ( !stopped && !mediaPlayer.isPlaying() );
	}

	public void onCompletion( MediaPlayer mediaPlayer )
	{
		// With loops 3, the first completion sets 2 and seeks, the second sets 1 and seeks, and
		// the third marks the sound stopped, giving three plays; -1 never counts down.
		if ( ( loops > 1 || loops == -1 ) && !stopped )
		{
			if ( loops > 1 )
			{
				loops--;
			}
			if ( mediaPlayer.isPlaying() )
			{
				mediaPlayer.pause();
			}
			SystemClock.sleep( 5 );
			mediaPlayer.seekTo( 0 );
		}
		else
		{
			stopped = true;
		}
	}

	public void onPrepared( MediaPlayer mediaPlayer )
	{
		prepared = true;
	}

	public void release()
	{
		prepared = false;

		if ( usesSoundPool )
		{
			soundPool.unload( soundId );
		}
		else
		{
			player.release();
			player = null;
		}
	}

	public boolean isPlaying()
	{
		boolean result = false;

		if ( !usesSoundPool )
		{
			// A MediaPlayer sound counts as playing until completion or stopPlayback marks it
			// stopped, including the gaps between loops.
			result = !stopped || player.isPlaying();
		}
		else
		{
			result = streamId > 0 && !stopped;
		}

		return result;
	}

	final void startPlayback()
	{
		if ( !prepared || SoundManager.paused )
		{
			return;
		}

		// A sound that is still playing is stopped first, so its old SoundPool stream does not
		// keep running.
		if ( !stopped )
		{
			stopPlayback();
		}
		
		stopped = false;

		SystemClock.sleep( 11 );

		if ( usesSoundPool )
		{
			// SoundPool counts extra repeats: loops 3 becomes 2, 0 and 1 both become 0, and any
			// negative becomes -1, which repeats forever.
			streamId = soundPool.play( soundId, 1, 1, 1, loops == 0 ? 0 : ( ( loops < 0 ) ? -1 : loops - 1 ), 1 );
		}
		else
		{
			player.seekTo( 0 );
		}
	}

	final void stopPlayback()
	{
		if ( usesSoundPool )
		{
			if ( streamId > 0 )
			{
				soundPool.stop( streamId );
				streamId = 0;
			}
		}
		else if ( player.isPlaying() )
		{
			player.pause();
		}
		
		stopped = true;
	}

	public static final void destroy()
	{
		if ( activePlayers != null )
		{
			activePlayers.destroy();
			activePlayers = null;
		}

		if ( soundPool != null )
		{
			soundPool.release();
			soundPool = null;
		}
	}

}
