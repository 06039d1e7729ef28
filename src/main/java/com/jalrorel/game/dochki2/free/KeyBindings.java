package com.jalrorel.game.dochki2.free;

/**
 * Key codes of the soft keys and the state of the game keys.
 */
public class KeyBindings
{
	public static int LSK1 = -6;
	public static int LSK2 = -6;
	public static int RSK1 = -7;
	public static int RSK2 = -7;
	public static int MSK;
	public static boolean invertedCommands;

	public static boolean softKeyLeft;
	public static boolean softKeyRight;

	public static boolean upPressed;
	public static boolean downPressed;
	public static boolean leftPressed;
	public static boolean rightPressed;
	public static boolean firePressed;
	public static boolean otherPressed;
	/** A key went down and nothing has taken it yet. */
	public static boolean keyPressed;

	public static void releaseKeys() {
		upPressed = downPressed = leftPressed = rightPressed = firePressed = otherPressed = softKeyLeft = softKeyRight = keyPressed = false;
	}
}
