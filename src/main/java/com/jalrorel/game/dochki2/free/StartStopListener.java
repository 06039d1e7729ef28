/*
 * Declares a pair of no-argument callbacks for start and stop.
 */
package com.jalrorel.game.dochki2.free;

public interface StartStopListener
{
  public void onStart();

  public void onStop();
}
