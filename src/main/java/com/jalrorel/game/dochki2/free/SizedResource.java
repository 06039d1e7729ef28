package com.jalrorel.game.dochki2.free;

public interface SizedResource extends StreamResource
{

  /**
   * Adds a length query to StreamResource.
   */
  public long getLength();
}
