package com.jalrorel.game.dochki2.free;

/** Key state of KeyBindings. */
public final class KeyInput extends KeyBindings
{
}
