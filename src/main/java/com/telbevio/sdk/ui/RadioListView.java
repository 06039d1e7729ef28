/*
 * Keeps a single checked position for a CompoundListView and marks that child as checked after
 * each layout pass; -1 means none is checked.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import unnamed.RadioListClickListener;

public class RadioListView extends CompoundListView {

    private int checkedIndex = -1;

    public RadioListView(Context context) {
        super(context);
    }

    public RadioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static accessors for the checked position; setCheckedIndex stores the value as given,
     * without the normalising done by setItemChecked.
     */
    public static int getCheckedIndex(RadioListView view) {
        return view.checkedIndex;
    }

    public static void setCheckedIndex(RadioListView view, int checkedIndex) {
        view.checkedIndex = checkedIndex;
    }

    public void setItemChecked(int position, boolean value) {
        if (!value) {
            // Unchecking clears only the current position: with 2 checked, setItemChecked(3,
            // false) leaves 2 checked.
            if (position == checkedIndex) {
                checkedIndex = -1;
            }
            return;
        }
        // Any negative position is stored as -1.
        checkedIndex = position < 0 ? -1 : position;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getChildAt returns null for -1 or an out-of-range index, so nothing is marked then;
        // every child found is cast to CheckedTextView.
        CheckedTextView view = (CheckedTextView) getChildAt(checkedIndex);
        if (view != null) {
            view.setChecked(true);
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() { return new RadioListClickListener(this, (byte) 0); }

}
