package com.jalrorel.game.dochki2.free;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Draws on an Android Canvas. The no-argument constructor leaves canvas null, so drawing fails
 * until one is assigned. With an Image, every draw marks the image modified.
 */
public class AndroidGraphics extends AbstractGraphics
{
    protected Canvas canvas;
    protected Image target;
    private RectF rectF;
    private Rect dstRect;
    private Rect clipRect;
    private Path path;
    
    public AndroidGraphics() {
        this.canvas = null;
        this.target = null;
        this.rectF = new RectF();
        this.dstRect = new Rect();
        this.clipRect = new Rect();
        this.path = new Path();
        this.target = null;
        this.canvas = null;
    }
    
    public AndroidGraphics(final Image image) {
        this.canvas = null;
        this.target = null;
        this.rectF = new RectF();
        this.dstRect = new Rect();
        this.clipRect = new Rect();
        this.path = new Path();
        this.target = image;
        this.canvas = new Canvas(this.target.bitmap);
    }
    
    @Override
    public void setClip(final int n, final int n2, int n3, int n4) {
        // Negative sizes are clamped to zero, giving an empty clip instead of one with reversed
        // edges.
        if (n3 < 0) {
            n3 = 0;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        // REPLACE drops the previous clip, while clipRect intersects with it.
        this.canvas.clipRect(n, n2, n + n3, n2 + n4, Region.Op.REPLACE);
    }
    
    @Override
    public void clipRect(final int n, final int n2, int n3, int n4) {
        if (n3 < 0) {
            n3 = 0;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        this.canvas.clipRect(n, n2, n + n3, n2 + n4, Region.Op.INTERSECT);
    }
    
    @Override
    public void fillRect(final int n, final int n2, final int n3, final int n4) {
        this.dstRect.set(n, n2, n + n3, n2 + n4);
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(this.dstRect, this.paint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawImage(final Image image, int n, int n2, final int n3) {
        if (image == null) {
            throw new NullPointerException("Image is null");
        }
        // Anchor bits: 1 centres horizontally, 8 aligns right, 2 centres vertically, 32 aligns
        // bottom; otherwise x,y is the top-left. Centre wins when both bits are set. A 40-wide
        // image at x 100 with bit 1 starts at 80.
        if ((n3 & 0x1) == 0x1) {
            n -= image.getWidth() >> 1;
        }
        else if ((n3 & 0x8) == 0x8) {
            n -= image.getWidth();
        }
        if ((n3 & 0x2) == 0x2) {
            n2 -= image.getHeight() >> 1;
        }
        else if ((n3 & 0x20) == 0x20) {
            n2 -= image.getHeight();
        }
        this.canvas.drawBitmap(image.bitmap, (float)n, (float)n2, this.paint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawString(final String text, int n, int n2, final int n3) {
        Paint.Align textAlign = Paint.Align.LEFT;
        if ((n3 & 0x1) == 0x1) {
            textAlign = Paint.Align.CENTER;
        }
        else if ((n3 & 0x8) == 0x8) {
            textAlign = Paint.Align.RIGHT;
        }
        // Bit 16 puts the top of the text at y. Ascent is negative, so an ascent of -12 at y 10
        // gives a baseline of 22. With neither bit, y is the baseline.
        if ((n3 & 0x10) == 0x10) {
            n2 = (int)(n2 - TextureImage.textPaint.ascent());
        }
        else if ((n3 & 0x20) == 0x20) {
            n2 = (int)(n2 - TextureImage.textPaint.descent());
        }
        // textPaint is static and shared, so colour and alignment are reset on every call.
        TextureImage.textPaint.setColor(this.paint.getColor());
        TextureImage.textPaint.setTextAlign(textAlign);
        this.canvas.drawText(text, (float)n, (float)n2, TextureImage.textPaint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawRect(final int n, final int n2, final int n3, final int n4) {
        // A width or height of 1 is drawn as a line. Otherwise the stroke's far edges are inset by
        // one, so width 10 from x 0 ends at 9 and covers 10 pixels.
        if (n3 != 1 && n4 != 1) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.dstRect.set(n, n2, n + n3 - 1, n2 + n4 - 1);
            this.canvas.drawRect(this.dstRect, this.paint);
        }
        else {
            this.canvas.drawLine((float)n, (float)n2, (float)(n3 == 1 && n4 > 1 ? n : n + n3), (float)(n4 == 1 && n3 > 1 ? n2 : n2 + n4), this.paint);
        }
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public int getClipY() {
        // Each clip getter re-reads the bounds from the canvas.
        this.canvas.getClipBounds(this.clipRect);
        return this.clipRect.top;
    }
    
    @Override
    public int getClipHeight() {
        this.canvas.getClipBounds(this.clipRect);
        return this.clipRect.height();
    }
    
    @Override
    public int getClipX() {
        this.canvas.getClipBounds(this.clipRect);
        return this.clipRect.left;
    }
    
    @Override
    public int getClipWidth() {
        this.canvas.getClipBounds(this.clipRect);
        return this.clipRect.width();
    }
    
    @Override
    public void drawRegion(final Image image, int n, final int n2, int n3, int n4, final int n5, int n6, int n7, final int n8) {
        if (image == null) {
            throw new NullPointerException("src is null");
        }
        if (n3 < 0) {
            n3 = 0;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        // Anchoring uses the untransformed region size n3 by n4.
        if ((n8 & 0x1) == 0x1) {
            n6 -= n3 >> 1;
        }
        else if ((n8 & 0x8) == 0x8) {
            n6 -= n3;
        }
        if ((n8 & 0x2) == 0x2) {
            n7 -= n4 >> 1;
        }
        else if ((n8 & 0x20) == 0x20) {
            n7 -= n4;
        }
        // The source rect is mapped through the transform to get its bounds on screen. The matrix
        // is then shifted so those bounds start at n6,n7, and the clip keeps pixels outside the
        // region from drawing. A 20x10 region turned 90 degrees covers 10x20.
        this.fillTransformMatrix(this.matrix, n5, image.bitmap);
        this.rectF.set((float)n, (float)n2, (float)(n + n3), (float)(n2 + n4));
        this.matrix.mapRect(this.rectF);
        this.matrix.postTranslate((float)n6 - this.rectF.left, (float)n7 - this.rectF.top);
        // Flag 2 saves only the clip, and restore removes the extra clip again.
        this.canvas.save(2);
        this.canvas.clipRect((float)n6, (float)n7, (float)n6 + this.rectF.width(), (float)n7 + this.rectF.height(), Region.Op.INTERSECT);
        this.canvas.drawBitmap(image.bitmap, this.matrix, this.paint);
        this.canvas.restore();
        if (this.target != null) {
            this.target.modified = true;
        }
    }
}
