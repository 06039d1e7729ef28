package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Image drawn by the OpenGL view: OpenGlGraphics turns its bitmap into a texture while dirty. The
 * static paint is the one text is drawn with.
 */
public class TextureImage extends Image {

	public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FrameImage frame;
	public int textureWidth, textureHeight, imageWidth, imageHeight;
	public boolean dirty = true;

	protected TextureImage(Bitmap bitmap) {
		super(bitmap);
		frame = new FrameImage(-1, bitmap);
	}
}
