/*
 * Base drawing context that holds a Paint, an origin, an alpha value and a TextFont. Its clip and
 * draw calls here only log a debug message. setColor and the static fillTransformMatrix do real
 * work: the first sets the Paint colour, and the second builds a mirror and rotation Matrix from a
 * transform code.
 */
package com.jalrorel.game.dochki2.free;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class AbstractGraphics {

    /**
     * One static Matrix is shared by every instance and subclass, so filling it and then using it
     * must not interleave with another user of the field.
     */
    protected static Matrix matrix = new Matrix();
    protected Paint paint;
    protected int originX;
    protected int originY;
    protected int colorAlpha;
    protected TextFont font;

    protected AbstractGraphics() {
        paint = new Paint();
        originX = 0;
        originY = 0;
        colorAlpha = 0;

        font = TextFont.getDefaultFont();
    }

    /**
     * Each clip getter returns 0, and each draw or clip setter ignores its arguments; all of them
     * only log under the tag ABSTR_GRAPHX.
     */
    public int getClipX() {
        Log.d("ABSTR_GRAPHX", "empty getClipX()");
        return 0;
    }

    public int getClipY() {
        Log.d("ABSTR_GRAPHX", "empty getClipY()");
        return 0;
    }

    public int getClipWidth() {
        Log.d("ABSTR_GRAPHX", "empty getClipWidth()");
        return 0;
    }

    public int getClipHeight() {
        Log.d("ABSTR_GRAPHX", "empty getClipHeight()");
        return 0;
    }

    public void clipRect(final int x, final int y, final int width, final int height) {
        Log.d("ABSTR_GRAPHX", "empty clipRect");
    }

    public void setClip(final int x, final int y, final int width, final int height) {
        Log.d("ABSTR_GRAPHX", "empty setClip");
    }

    public void fillRect(final int x, final int y, final int width, final int height) {
        Log.d("ABSTR_GRAPHX", "empty fillRect");
    }

    public void drawRect(final int x, final int y, final int width, final int height) {
        Log.d("ABSTR_GRAPHX", "empty drawRect");
    }

    public void drawString(final String str, final int x, final int y, final int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawString(" + str + ", " + x + ", " + y + ", " + anchor + ")");
    }

    public void drawRegion(final Image src, final int x_src, final int y_src, final int width, final int height, final int transform, final int x_dest, final int y_dest, final int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawRegion");
    }

    public void drawImage(final Image img, final int x, final int y, final int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawImage");
    }

    public void setColor(final int rgb) {
        // OR-ing in 0xFF000000 forces full opacity: 0x123456 becomes 0xFF123456, and any alpha
        // byte passed in rgb is overwritten.
        paint.setColor(0xFF000000 | rgb);
    }

    /**
     * Code 0, and any code outside 1 to 7, leaves the identity after reset. Codes 1, 2, 4 and 7
     * mirror horizontally through preScale, which acts on points before the postRotate turn: 5 and
     * 7 turn 90 degrees, 1 and 3 turn 180, 4 and 6 turn 270. With code 7, a point is flipped
     * across the vertical axis and then rotated 90 degrees.
     */
    protected static void fillTransformMatrix(final Matrix matrix, final int transform, final Bitmap img) {
        matrix.reset();

        if (transform != 0) {
            // mirrored transforms
            if (transform == 2
                    || transform == 7
                    || transform == 1
                    || transform == 4) {
                matrix.preScale(-1.0f, 1.0f);
            }

            if (transform == 5
                    || transform == 7) {
                matrix.postRotate(90f);
            }
            else if (transform == 3
                    || transform == 1) {
                matrix.postRotate(180f);
            }
            else if (transform == 6
                    || transform == 4) {
                matrix.postRotate(270f);
            }
        }
    }
}
