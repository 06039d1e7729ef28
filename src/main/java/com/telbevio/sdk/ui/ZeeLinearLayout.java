/*
 * LinearLayout subclass that adds no behaviour; its three constructors pass straight to the
 * standard ones, so it can be inflated from XML like a plain LinearLayout.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZeeLinearLayout extends LinearLayout {

    public ZeeLinearLayout(Context context) {
        super(context);
    }

    public ZeeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZeeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
