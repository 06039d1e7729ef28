package com.jalrorel.game.dochki2.free;

/**
 * The game canvas's two commands, and the flag that makes sprite buttons count as pressed.
 */
public class CommandHolder {

	public static Command primaryCommand;
	public static Command secondaryCommand;
	public static boolean forceRealise;
}
