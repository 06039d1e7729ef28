/*
 * Checked exception type that carries no message, cause or extra state of its own.
 */
package com.jalrorel.game.dochki2.free;

public class AppException extends Exception
{
}
