/*
 * Image view clipped to a rounded rectangle. onSizeChanged rebuilds the clip path from the view's
 * size and the radius, and onDraw applies it before the image is drawn. The radius starts at 5 dp,
 * and init also requests a software layer.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RoundImageView extends ImageView {

    private float radius;
    private Path clipPath;
    private float density;

    /**
     * The value is in pixels and replaces the 5 dp default, but the clip path only picks it up at
     * the next size change.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super.onDraw so the image is drawn only inside the rounded
        // rectangle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        RectF rect = new RectF(0, 0, w, h);
        // rewind clears the previous outline so only the current size is used.
        clipPath.rewind();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        clipPath = new Path();
        // At a density of 2.0 this gives a 10 px radius.
        radius = 5.0f * density;
        // Switch to a software layer through reflection; failures are ignored
        try {
            // Looking the method up by reflection lets this run on platforms where setLayerType is
            // absent; the NoSuchMethodException is then ignored.
            Method m = this.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class });
            m.invoke(this, new Object[] { new Integer(1), null });
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }
    }


}
