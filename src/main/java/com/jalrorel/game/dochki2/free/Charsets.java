package com.jalrorel.game.dochki2.free;

import java.util.zip.CRC32;

/**
 * Keys handed to the licence checker (the same ones AppUtils uses) and the request checksum.
 */
public final class Charsets
{
	public static final byte[][] signatureKeys = AppUtils.xorKeys;
	public static final int signatureSeed = AppUtils.xorSeed;
	public static int paramsCheckValue;
	public static int hexTable;

	public static long calculate(final String s) {
		final CRC32 crc = new CRC32();
		crc.update(ByteUtil.getUTFBytes(s));
		return crc.getValue();
	}
}
