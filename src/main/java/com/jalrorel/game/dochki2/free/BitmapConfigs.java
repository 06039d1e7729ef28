/*
 * Shared constants for image loading: five resource folder prefixes with a matching flag array, a
 * splash image path, an empty string array and two bitmap pixel formats.
 */
package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;

public final class BitmapConfigs {

	public static final String[] resourcePrefixes = new String[]{"s0/", "s1/", "s2/", "s3/", "s4/"};

	/**
	 * Lines up index for index with resourcePrefixes; only the first entry is set.
	 */
	public static final int[] SPLASH_FLAGS = new int[]{1, 0, 0, 0, 0};

	public static int[] orientations;

	public static final String[] SPLASH_IMAGES = new String[]{"/splash.png"};

	public static final String[] EMPTY_STRINGS = new String[0];

	public static final Bitmap.Config RGB565_CONFIG = Bitmap.Config.RGB_565;

	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

	public static final byte[][] NULL_BYTES = null;

}
