package com.jalrorel.game.dochki2.free;

/** Key state of KeyBindings; keyPressed tells that any key is down. */
public final class KeyInput extends KeyBindings
{
	public static boolean keyPressed;
}
