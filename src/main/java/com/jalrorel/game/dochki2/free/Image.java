package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Midlet image over an Android bitmap. Images made by size are mutable and start white; the
 * others are decoded from resources, streams, bytes or pixels.
 */
public class Image
{
	public Bitmap bitmap;
	/** Set by AndroidGraphics whenever it draws into this image. */
	public boolean modified;

	protected Image(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(final int width, final int height) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
		return new Image(bitmap);
	}

	public static Image createImage(final String name) throws IOException {
		final InputStream is = AppUtils.getResourceAsStream(name);
		if (is == null) {
			throw new IOException(name);
		}
		return createImage(is);
	}

	public static Image createImage(final InputStream is) throws IOException {
		try {
			return decoded(BitmapFactory.decodeStream(is));
		}
		finally {
			is.close();
		}
	}

	public static Image createImage(final byte[] data, final int offset, final int length) {
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			throw new IllegalArgumentException("image data");
		}
		return new Image(bitmap);
	}

	public static Image createRGBImage(final int[] rgb, final int width, final int height, final boolean processAlpha) {
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rgb, 0, width, 0, 0, width, height);
		if (!processAlpha) {
			bitmap.setHasAlpha(false);
		}
		return new Image(bitmap);
	}

	private static Image decoded(final Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("image data");
		}
		return new Image(bitmap);
	}

	public AbstractGraphics getGraphics() {
		return new AndroidGraphics(this);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(final int[] rgb, final int offset, final int scanLength, final int x, final int y, final int width, final int height) {
		bitmap.getPixels(rgb, offset, scanLength, x, y, width, height);
	}
}
