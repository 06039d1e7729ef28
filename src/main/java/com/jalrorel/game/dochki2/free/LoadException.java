package com.jalrorel.game.dochki2.free;

/**
 * Checked exception with no message or cause.
 */
public class LoadException
    extends Exception {
  public LoadException() {
    super();
  }
}
