package com.jalrorel.game.dochki2.free;

/**
 * Marker interface with no methods. It only tags implementing classes.
 */
public
interface SimpleMarker {
}
