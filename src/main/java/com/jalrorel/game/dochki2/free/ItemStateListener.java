package com.jalrorel.game.dochki2.free;

/**
 * Receives notifications about changes in the internal state of items.
 */
public interface ItemStateListener
{
	/**
	 * Called when internal state of an item is changed.
	 * 
	 * @param item Item which state is changed.
	 */
	void itemStateChanged(Item item);
}
