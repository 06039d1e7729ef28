/*
 * Draws rectangles, lines, text, images and transformed image regions onto an Android Canvas,
 * turning anchor bit flags into position offsets or text alignment. When built from an Image, the
 * canvas paints into that image's bitmap, and every drawing method then sets the image's modified
 * flag. The paint and matrix used here come from AbstractGraphics. The reusable RectF and Rect
 * fields hold temporary geometry, so the drawing calls allocate nothing each time.
 */
package com.jalrorel.game.dochki2.free;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class AndroidGraphics extends AbstractGraphics
{
    /**
     * The no-argument constructor leaves this null, so that instance cannot draw until a canvas is
     * assigned.
     */
    protected Canvas canvas;
    /**
     * When non-null, each drawing method marks this image as modified after drawing.
     */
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
        // The canvas wraps the image's own bitmap, so drawing through this object changes that
        // image's pixels.
        this.canvas = new Canvas(this.target.bitmap);
    }
    
    @Override
    public void setClip(final int x, final int y, int width, int height) {
        // Negative sizes are clamped to zero, which gives an empty clip rather than an inverted
        // one.
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        // REPLACE discards the previous clip entirely, whereas clipRect below intersects with it
        // and can only shrink it.
        this.canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
    }
    
    @Override
    public void clipRect(final int x, final int y, int width, int height) {
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        this.canvas.clipRect(x, y, x + width, y + height, Region.Op.INTERSECT);
    }
    
    @Override
    public void fillRect(final int x, final int y, final int width, final int height) {
        // The right and bottom edges are exclusive, so x=10 with width=5 fills columns 10 to 14.
        this.dstRect.set(x, y, x + width, y + height);
        // The style is set on every call because the same paint is switched to STROKE by drawRect.
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(this.dstRect, this.paint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawImage(final Image image, int x, int y, final int anchor) {
        if (image == null) {
            throw new NullPointerException("Image is null");
        }
        // Bit 0x1 centres horizontally and 0x8 aligns to the right edge; if both are set, centring
        // wins because of the else. For example, a 40-pixel-wide image at x=100 with 0x1 is drawn
        // from x=80.
        if ((anchor & 0x1) == 0x1) {
            x -= image.getWidth() >> 1;
        }
        else if ((anchor & 0x8) == 0x8) {
            x -= image.getWidth();
        }
        // Bit 0x2 centres vertically and 0x20 aligns to the bottom edge; without any of these
        // bits, x and y stay the top-left corner.
        if ((anchor & 0x2) == 0x2) {
            y -= image.getHeight() >> 1;
        }
        else if ((anchor & 0x20) == 0x20) {
            y -= image.getHeight();
        }
        this.canvas.drawBitmap(image.bitmap, x, y, this.paint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawString(final String text, int x, int y, final int anchor) {
        // Horizontal anchoring sets the text alignment around x rather than shifting x, so the
        // text width never has to be measured.
        Paint.Align textAlign = Paint.Align.LEFT;
        if ((anchor & 0x1) == 0x1) {
            textAlign = Paint.Align.CENTER;
        }
        else if ((anchor & 0x8) == 0x8) {
            textAlign = Paint.Align.RIGHT;
        }
        // With 0x10 (top), subtracting the negative ascent moves the baseline down; an ascent of
        // -12 turns y=50 into 62. With 0x20, the descent is subtracted so descenders end at y.
        // Otherwise y is the baseline.
        if ((anchor & 0x10) == 0x10) {
            y = (int)(y - TextureImage.textPaint.ascent());
        }
        else if ((anchor & 0x20) == 0x20) {
            y = (int)(y - TextureImage.textPaint.descent());
        }
        // The static text paint is shared, so its colour and alignment are reset on every call to
        // keep earlier values from leaking in.
        TextureImage.textPaint.setColor(this.paint.getColor());
        TextureImage.textPaint.setTextAlign(textAlign);
        this.canvas.drawText(text, x, y, TextureImage.textPaint);
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public void drawRect(final int x, final int y, final int width, final int height) {
        // When neither side is 1, the outline is drawn to x+width-1 so it covers the same pixels
        // as fillRect; x=0 with width=10 puts the right edge at column 9.
        if (width != 1 && height != 1) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.dstRect.set(x, y, x + width - 1, y + height - 1);
            this.canvas.drawRect(this.dstRect, this.paint);
        }
        else {
            // A width of 1 with height above 1 draws a vertical line to y+height. A height of 1
            // with width above 1 draws a horizontal line to x+width. A 1x1 rectangle becomes a
            // short diagonal from (x,y) to (x+1,y+1).
            this.canvas.drawLine(x, y, width == 1 && height > 1 ? x : x + width, height == 1 && width > 1 ? y : y + height, this.paint);
        }
        if (this.target != null) {
            this.target.modified = true;
        }
    }
    
    @Override
    public int getClipY() {
        // Each clip getter re-reads the canvas bounds into the shared clipRect, so it reflects any
        // clip set since the last call.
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
    public void drawRegion(final Image image, int xSrc, final int ySrc, int width, int height, final int transform, int xDest, int yDest, final int anchor) {
        if (image == null) {
            throw new NullPointerException("src is null");
        }
        // Negative region sizes are clamped to zero, as in the clip methods.
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        // Anchoring uses the untransformed region size width by height.
        if ((anchor & 0x1) == 0x1) {
            xDest -= width >> 1;
        }
        else if ((anchor & 0x8) == 0x8) {
            xDest -= width;
        }
        if ((anchor & 0x2) == 0x2) {
            yDest -= height >> 1;
        }
        else if ((anchor & 0x20) == 0x20) {
            yDest -= height;
        }
        // The source rect is mapped through the transform to get its bounds on screen. The matrix
        // is then shifted so those bounds start at xDest,yDest, and the clip keeps pixels outside
        // the region from drawing. A 20x10 region turned 90 degrees covers 10x20.
        this.fillTransformMatrix(this.matrix, transform, image.bitmap);
        this.rectF.set(xSrc, ySrc, xSrc + width, ySrc + height);
        this.matrix.mapRect(this.rectF);
        this.matrix.postTranslate(xDest - this.rectF.left, yDest - this.rectF.top);
        // Flag 2 is Canvas.CLIP_SAVE_FLAG, so the restore() below removes only this temporary
        // clip.
        this.canvas.save(2);
        this.canvas.clipRect(xDest, yDest, xDest + this.rectF.width(), yDest + this.rectF.height(), Region.Op.INTERSECT);
        this.canvas.drawBitmap(image.bitmap, this.matrix, this.paint);
        this.canvas.restore();
        if (this.target != null) {
            this.target.modified = true;
        }
    }
}
