package com.jalrorel.game.dochki2.free;

/**
 * Base64 decoding for ServerApi's host-supplied properties.
 */
public class Base642 {

	public static byte[] decode(final String in) {
		return android.util.Base64.decode(in, android.util.Base64.DEFAULT);
	}
}
