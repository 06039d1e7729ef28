/*
 * Holds one SoundPlayer per sound, indexed by command id, and plays them through two queues of
 * three recent ids, one for priority sounds and one for normal sounds. Starting a sound when its
 * queue is already full stops the oldest id in that queue first, so each path keeps at most three
 * tracked sounds. The manager registers as an application status listener: onStop sets the shared
 * paused flag and stops every player, and onStart clears the flag. destroy unregisters the
 * listener and releases the players.
 */
package com.jalrorel.game.dochki2.free;

public final class SoundManager implements StartStopListener
{
	public static int CHANNEL_0 = 0;
	public static int CHANNEL_1 = 1;
	public static int CHANNEL_2 = 2;
	public static int CHANNEL_3 = 3;
	public static int CHANNEL_4 = 4;
	
	private static String TAG = "SOUND_MANAGER";
	
	/**
	 * play returns at once until this is set to true.
	 */
	public static boolean enabled = false;
	
	private SoundPlayer[] players = null;
	
	private int[] priorityQueue = new int[3];
	private int[] normalQueue = new int[3];
	
	private static BaseMidlet owner = null;
	static boolean paused = false;
	static final Object pauseLock = new Object();
	static final Object playLock = new Object();

	/**
	 * Marks the sounds that play through the priority queue, so that other sounds never stop them.
	 * The value lists their command ids, separated by '|'; entries that name no sound are skipped.
	 */
	public void setPriority(String priority){
		String[] ids = ResourceProperties.SplitValue(priority, '|');
		for (int i = 0; i < ids.length; i++)
		{
			try
			{
				players[Integer.parseInt(ids[i].trim())].priority = true;
			}
			catch(Exception e)
			{
			}
		}
    }

	public SoundManager(String[] sounds, int priority)
	{
		this(null, null, sounds, priority, false);
	}
	
	public SoundManager(BaseMidlet owner, BaseCanvas canvas, String[] sounds, int priority, boolean isPriorityMenu)
	{
		// Registering here lets onStart and onStop control pausing; destroy must be called to
		// remove the registration.
		AppCtrl.addApplicationStatusListener(this);
		SoundManager.owner = owner;
		
		players = new SoundPlayer[sounds.length];
		for (int i = 0; i < sounds.length; i++)
		{
			// A sound that fails to load leaves a null slot, and play, stop and isPlayed skip null
			// slots.
			players[i] = createPlayer(sounds[i], i);
		}
		
		// A value of -1 marks a free queue slot.
		for (int i = 0; i < 3; i++)
		{
			priorityQueue[i] = -1;
			normalQueue[i] = -1;
		}
	}

	public void destroy()
	{
		AppCtrl.removeApplicationStatusListener(this);
		if (players != null)
		{
			for (int i = 0; i < players.length; i++)
			{
				if (players[i] != null)
				{
					players[i].release();
					players[i] = null;
				}
			}
			
			players = null;
		}
		
		// The static SoundPlayer cleanup runs after every instance has been released.
		SoundPlayer.destroy();
	}
	
	public SoundPlayer createPlayer(String sound, int cmd)
	{
		SoundPlayer player = null;

			try
			{
				player = new SoundPlayer(sound, cmd);
			}
			catch(Exception e)
			{
			}
			

		return player;
	}
	
	public boolean isPlayed(int cmd)
	{
		boolean result = false;
		// Ids beyond the table return false instead of throwing.
		if (cmd < players.length)
			if (players[cmd] != null)
				return players[cmd].isPlaying();
		
		return result;
	}
	
	public void play(int cmd, int loop)
	{		
		if (paused || !enabled)
			return;
		
		if (cmd < players.length)
			if (players[cmd] != null)
			{
				if (players[cmd].priority)
				{
					// Slot 0 holds the oldest id and is filled only after three pushes, so a sound
					// is stopped only when the queue is full.
					if (priorityQueue[0] != -1)
					{
						stop(priorityQueue[0]);
					}
					
					pushQueue(priorityQueue, cmd);
				}
				else
				{
					// an endless loop of this sound is already running
					if (players[cmd].isPlaying() && loop == -1)
					{
						if (players[cmd].loops == -1)
						{
							return;
						}
					}
					
					if (normalQueue[0] != -1)
					{
						stop(normalQueue[0]);
					}
					
					pushQueue(normalQueue, cmd);
				}
				
				players[cmd].play(loop);
			}
	}
	
	public void stop(int cmd)
	{		
		if (cmd < players.length)
			if (players[cmd] != null)
			{
				players[cmd].stop();
			}
			
	}
	
	public void stop()
	{
		stopAll();
	}
	
	private void stopAll()
	{
		for (int i = 0; i < players.length; i++)
		{
			stop(i);
		}
	}
	/**
	 * Shifts the queue left, dropping slot 0, clears any earlier copy of cmd and appends cmd:
	 * [-1,5,7] plus 5 gives [-1,7,5].
	 */
	private final void pushQueue(int[] queue, int cmd)
	{
		for (int i = 0; i < queue.length - 1; i++)
		{
			queue[i] = (queue[i + 1] == cmd) ? -1 : queue[i + 1];
		}
		
		queue[queue.length - 1] = cmd;
	}

	@Override
	public void onStart()
	{
		paused = false;
	}
	
	@Override
	public void onStop()
	{
		// The flag is set before players are stopped, so play calls made from here on return
		// early. Exceptions while stopping are ignored, and the flag stays set.
		paused = true;
		try
		{
			for (int i = 0; i < players.length; i++)
			{
				if (players[i] != null)
				{
					players[i].stop();
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
