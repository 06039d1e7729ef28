/*
 * Enlarges a button's touch area when run. It adds the given offsets to the button's hit rectangle
 * and installs the result as a TouchDelegate on the button's parent.
 */
package com.millennialmedia.android;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

/**
 * Helper class for updating a {@link android.widget.Button} touch bounds
 */
class TouchDelegateTask implements Runnable {
    private final Button button;

    int top, bottom, left, right;

    TouchDelegateTask(Button button, int top, int left, int bottom, int right) {
        this.button = button;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void run() {
        Rect r = new Rect();
        button.getHitRect(r);

        // Offsets are added to each edge, so negative top and left values with positive bottom and
        // right values grow the area. For example, top -10 and bottom 10 add 20 pixels of height.
        r.top += top;
        r.right += right;
        r.bottom += bottom;
        r.left += left;

        TouchDelegate td = new TouchDelegate(r, button);
        // The hit rectangle is in the parent's coordinates, so the delegate belongs on the parent.
        // A parent that is not a View gets nothing.
        if (View.class.isInstance(button.getParent())) {
            ((View)button.getParent()).setTouchDelegate(td);
        }
    }
}
