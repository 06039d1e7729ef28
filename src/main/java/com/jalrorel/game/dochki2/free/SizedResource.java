package com.jalrorel.game.dochki2.free;

public interface SizedResource extends GameListenerSet
{

  /**
   * Adds a length query to GameListenerSet.
   */
  public long getLength();
}
