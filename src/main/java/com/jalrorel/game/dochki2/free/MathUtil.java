package com.jalrorel.game.dochki2.free;

/** Same helpers as ByteUtil, plus the text decoding of TextFont. */
public final class MathUtil extends ByteUtil
{
	public static String UTFBytes2String(final byte[] bytes, final boolean asStream) {
		return TextFont.UTFBytes2String(bytes, asStream);
	}
}
