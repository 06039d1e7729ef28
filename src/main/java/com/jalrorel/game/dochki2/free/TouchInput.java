package com.jalrorel.game.dochki2.free;

/** Same pointer state as PointerInput. */
public final class TouchInput extends PointerInput
{
}
