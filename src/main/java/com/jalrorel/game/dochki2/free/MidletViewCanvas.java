/*
 * Draws each frame straight onto the surface. It locks the canvas, clips to the game area, shifts
 * by the graphics origin plus the touch offset, and lets the BaseCanvas paint through
 * AndroidGraphics.
 */
package com.jalrorel.game.dochki2.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Region;
import android.view.SurfaceHolder;

public class MidletViewCanvas extends MidletView {

	private AndroidGraphics graphics = null;
	private Canvas canvasBuffer = null;
	private Bitmap backBuffer = null;

	long startTime = System.currentTimeMillis();

	public MidletViewCanvas(Context context) {
		super(context);
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		graphics = new AndroidGraphics();
	}

	@Override
	protected void init() {
	}

	@Override
	public void draw(BaseCanvas c) {
		// Frames are dropped while the surface is not ready, no canvas is given, or the app is
		// paused.
		if (ready && c != null && !AppCtrl.bStatePause) {
			Canvas canvas = null;
			try {
				synchronized (holder) {

					canvas = holder.lockCanvas();
					// lockCanvas returns null when the surface is unavailable; the finally block
					// then skips unlocking.
					if (canvas == null) return;

					canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

					// For example, an offset of (10,0) with a 480x800 canvas clips to x 10 to 490
					// and y 0 to 800.
					canvas.clipRect(0 + touchOffsetX, 0 + touchOffsetY, canvasWidth	+ touchOffsetX, canvasHeight + touchOffsetY, Region.Op.REPLACE);

					canvas.translate(graphics.originX + touchOffsetX, graphics.originY + touchOffsetY);
					graphics.canvas = canvas;
					c.paint(graphics);

					canvas.restore();
				}

			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
