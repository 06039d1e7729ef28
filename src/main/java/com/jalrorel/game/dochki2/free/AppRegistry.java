package com.jalrorel.game.dochki2.free;

/**
 * Shared data blocks of the package check, cleared when it first runs.
 */
public class AppRegistry {

    public static Object dataBlocks = null;
}
