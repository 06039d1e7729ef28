/*
 * Global layout and feature switches whose defaults suit larger screens; init narrows them from
 * the canvas size. init reads GameCanvas.screenWidth and screenHeight, so it must run after those
 * are set. It only turns features off or marks the screen narrow and never turns anything back on,
 * so a later call for a bigger size does not restore the defaults.
 */
package com.jalrorel.game.dochki2.free;

public final class DisplayInfo {
	  public static boolean largeLayout = true;

	  public static boolean compactMode = false;

	  public static boolean animationsEnabled = true;

	  public static boolean soundEnabled = true;

	  public static boolean narrowScreen = false;

	  public static int columnCount = 3;

	  public static int rowHeight = 10;

	  public static int maxItems = 20;

	  public static boolean vertical = false;

	  public static boolean wideLayout = false;

	  public static boolean sidePanel = false;

	  public static boolean dualButtons = false;

	  public static boolean largeFonts = false;

	  public static boolean enabled = true;

	  public static boolean miniGamesEnabled = true;

	  public static boolean miniGameEnabled = true;

	  public static boolean centerMiniGame = true;

	  public static boolean pngEnabled = true;

	  public static boolean useBodyFont = false;

	  public static boolean extraAwards = true;

	  public static int helpDelay = 100;

	  public static int dialogAspect = 3;

	  public static int touchRadius = 20;

	  public static void init()
	  {
	    // Screens of at most 240 by 400, such as 240x320, drop to one column with row height 25
	    // and lose the large layout, animations and sound.
	    if ((GameCanvas.screenWidth <= 240) && (GameCanvas.screenHeight <= 400))
	    {
	      largeLayout = false;
	      compactMode = true;
	      animationsEnabled = false;
	      soundEnabled = false;
	      columnCount = 1;
	      rowHeight = 25;
	    }

	    // This check is independent of the first: 240x320 passes both, while 480x320 only sets
	    // narrowScreen.
	    if ((GameCanvas.screenWidth <= 480) && (GameCanvas.screenHeight <= 320))
	    {
	      narrowScreen = true;
	    }
	  }
	}
