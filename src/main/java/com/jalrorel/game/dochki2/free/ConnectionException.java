/*
 * Checked IOException subtype that declares no fields or constructors of its own.
 */
package com.jalrorel.game.dochki2.free;

import java.io.IOException;

public class ConnectionException extends IOException {
}
