package com.jalrorel.game.dochki2.free;

/**
 * Receives the commands of a displayable.
 */
public interface CommandListener {

	void commandAction(Command command, Displayable displayable);
}
