/*
 * Checked exception with an optional message and no state of its own.
 */
package com.jalrorel.game.dochki2.free;

public class GameException extends Exception {

    private static final long serialVersionUID = 1L;

    public GameException() {
        super();
    }

    public GameException(String message) {
        super(message);
    }
}
