/*
 * The game's MIDlet. On its first start it builds GameCanvas and GameApp, starts its own thread
 * and shows the canvas; later starts restart GameApp. run waits until the app is running and the
 * canvas is current, records the screen size, calls game.init, then loops process and redraw at
 * the frameDelay pace until running goes false. destroyApp saves and releases resources unless the
 * menu is open or destroy is blocked.
 */
package com.jalrorel.game.dochki2.free;

public final class Main extends BaseMidlet implements GameTables, Runnable {

	public static String	version;

	public static boolean	running;

	public static Main		instance;
	public static GameApp	game;
	public static Thread	gameThread;
	public static GameCanvas  screen;

	public static long		lastFrameTime;		// timestamp of last frame
	private static boolean	firstStart			= true;
	public static ResourceProperties loader;

	public static int		frameDelay			= 40;											// desirable
																									// milliseconds
																									// per frame
																									// (min)

	public static boolean	menuOpened			= false;

	public int stage = 1;
	public int lockState;
	public int trialState;
	
	public Main() { 
		instance = this;

		// The cast assumes textData still holds bytes, so a second construction would throw
		// ClassCastException.
		GameApp.textData = new String( (byte[]) GameApp.textData );
	}

	protected void startApp() {

		if (firstStart) {
			firstStart = false;

			AppUtils.androidDefence();

			version = getAppProperty("MIDlet-Version");
			if (version == null)
				version = "1.0.0";
			GameApp.resetCounters();

			screen = new GameCanvas();

			game = new GameApp();

			gameThread = new Thread(this);
			gameThread.start();

			setCurrent( screen );

		} else {
			GameApp.start();
		}

		running = true;
	}

	/**
	 * Pausing is skipped entirely while a menu is open or the game is busy.
	 */
	protected void pauseApp() {
		if (GameApp.menuOpen || GameApp.busy)
			return;

		game.paused();

		notifyPaused();
	}

	protected void destroyApp(boolean permit) {

		// menuOpen is set by this block, so repeated calls do the cleanup only once;
		// notifyDestroyed is called every time.
		if (!GameApp.menuOpen && !GameScreen.destroyBlocked) {

			GameApp.menuOpen = true;

			running = false;

			GameScreen.saveRMS();

			GameScreen.destroySound();

			gameThread = null;

			if (GameApp.ssadEnabled) SoundAdPlayer.deinit();
			if (GameApp.admobEnabled) AdBanner.deinit();

			System.gc();
		}

		notifyDestroyed();
	}
	
	public static void Sleep(long millis) {
		if( millis>0 ) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// nop
			}
		}
	}

	public void run() {

		// Loops until startApp has set running and a displayable is current.
		while (!running || DisplayHolder.getDisplay( this ).getCurrent() == null ) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		Thread.yield();
		do {
			screen.redraw();
			Sleep(15);
		} while ( DisplayHolder.getDisplay( instance ).getCurrent() != screen );

		try {
			Thread.sleep(100);
		} catch ( Exception e ) { }

		GameCanvas.screenWidth = screen.getWidth();
		GameCanvas.screenHeight = screen.getHeight();

		try {
			game.init();
		} catch ( Exception e ) { e.printStackTrace(); }

		lastFrameTime = System.currentTimeMillis();

		while (running) {

			try {
				game.process();
			} catch ( Exception e ) { e.printStackTrace(); }

			if (!running)
				break;

			Thread.yield();
			screen.redraw();

			// Sleeps for what is left of frameDelay, with a floor of 5 ms: a 30 ms frame sleeps
			// 10, and a 38 ms frame gives 2, raised to 5.
			long sleepTime = frameDelay - (System.currentTimeMillis() - lastFrameTime);
			if (sleepTime < 5)
				sleepTime = 5;

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}

			// A gap over 3000 ms, for example after the thread stalled, sends screen state 8 to
			// the game menu.
			if ((System.currentTimeMillis() - lastFrameTime) > 3000) {
				if (GameScreen.screenState == 8) {
					MenuController.toGameMenu();
				}
			}

			lastFrameTime = System.currentTimeMillis();
		}

		// Reaching here with no menu open means running was cleared elsewhere, so cleanup runs
		// now.
		if (!GameApp.menuOpen)
			destroyApp(true);
	}

	public static void setCurrent(Displayable displayable) {
		DisplayHolder.getDisplay(instance).setCurrent(displayable);
	}

	/**
	 * A delay of zero or less becomes 5 ms.
	 */
	public static void freeMem(int delay) {
		if (delay <= 0)
			delay = 5;

		System.gc();
		try {
			Thread.currentThread();
			Thread.sleep(delay);
		} catch (Exception e) {
		}
	}
	
	public boolean equals(Object key) {

		// Null gives false, other keys go to GameApp.getTrialLogicResult, and an exception falls
		// back to identity comparison.
		try { if ( key == null ) return false;
		else return GameApp.getTrialLogicResult( key ); } catch ( Exception e ) {};

		return super.equals( key ) ;

	};
	
}
