/*
 * Marker type combining StreamConnection2 and DataStreamProvider, adding no members.
 */
package com.jalrorel.game.dochki2.free;

public interface GameListenerSet extends StreamConnection2, DataStreamProvider {

}
