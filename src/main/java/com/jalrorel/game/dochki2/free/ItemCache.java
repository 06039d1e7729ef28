package com.jalrorel.game.dochki2.free;

/**
 * Shared slots of the form classes, made when the first font is built.
 */
public class ItemCache {

    public static Object[] slots = null;
}
