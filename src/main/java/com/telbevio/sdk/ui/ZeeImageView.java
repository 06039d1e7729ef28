/*
 * PendingImageView that inflates the "zee_image_view" layout instead, keeping all loading
 * behaviour; that layout needs the same two child ids.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ZeeImageView extends PendingImageView {

    @Override
    protected final String getLayoutName() {
        return "zee_image_view";
    }

    public ZeeImageView(Context context) {
        super(context);
    }

    public ZeeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
