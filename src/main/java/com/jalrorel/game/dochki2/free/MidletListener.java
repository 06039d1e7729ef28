package com.jalrorel.game.dochki2.free;

/** Marker of the classes that take midlet input and state. */
public interface MidletListener
{
}
