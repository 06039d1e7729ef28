package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;

/**
 * Pairs a numeric id with its bitmap. Both fields are public and mutable.
 */
public class FrameImage
{
  public int    id;
  public Bitmap bitmap;
  
  public FrameImage(int id, Bitmap bitmap)
  {
    this.id     = id;
    this.bitmap = bitmap;
  }

}
