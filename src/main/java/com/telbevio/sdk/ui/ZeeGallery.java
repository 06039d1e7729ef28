/*
 * Gallery that can clip its drawing to a rounded rectangle. readAttributes, called from every
 * constructor, reads the "clip" flag from XML attributes looked up by name, builds the paints and
 * sets a 7 dp corner radius. onSizeChanged turns the current size into the clip path, and onDraw
 * applies that path only while clip is true.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Gallery;

import unnamed.ApkResourceReader;

public class ZeeGallery extends Gallery {

    static {
        new RectF();
    }

    /**
     * Names are turned into attribute ids at run time; an attribute's position in this array is
     * the index checked in readAttributes.
     */
    private static final String[] attrNames = {"clip", "gravity", "margin_left"};

    private boolean clip = false;

    @SuppressWarnings("unused")
    private float density;

    @SuppressWarnings("unused")
    private Paint fillPaint;

    @SuppressWarnings("unused")
    private Paint accentPaint;
    private float cornerRadius;
    private Path clipPath;

    public ZeeGallery(Context context) {
        super(context);
        // With no attribute set, no attribute is found, so clip stays false.
        readAttributes(context, null);
    }

    public ZeeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ZeeGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clip) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        RectF rect = new RectF(0, 0, w, h);
        clipPath.rewind();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs,
                ApkResourceReader.getAttributeIds(context, attrNames));
        final int N = array.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    // Only attributes present in XML reach this loop, so without a "clip"
                    // attribute the field keeps its false default.
                    clip = array.getBoolean(index, true);
                    break;
                case 1:
                    int gravity = array.getInt(index, 2);
                    break;
                case 2:
                    float margin = array.getDimension(index, 0);
                    break;
            }
        }
        array.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        accentPaint = new Paint();
        accentPaint.setColor(Color.rgb(40, 40, 255));
        accentPaint.setStyle(Paint.Style.FILL);

        density = context.getResources().getDisplayMetrics().density;

        // At a density of 3.0 this is 21 px.
        cornerRadius = 7.0f * density;
        // The path stays empty until the first onSizeChanged fills it.
        clipPath = new Path();
    }

    public void setClip(boolean clip) {
        // The path is kept up to date whether or not clipping is on. This call does not invalidate
        // the view, so the change shows at the next draw.
        this.clip = clip;
    }

}
