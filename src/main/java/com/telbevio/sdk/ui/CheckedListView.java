/*
 * List view whose item clicks are handled by a CheckedListClickListener built in
 * createClickListener.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.CheckedListClickListener;

public class CheckedListView extends CompoundListView {

	public CheckedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedListView(Context context) {
		super(context);
	}

	/**
	 * Called from the CompoundListView constructors before this class's constructor body runs, so
	 * it must not depend on subclass state.
	 */
	@Override
	protected final OnClickListener createClickListener() {
		return new CheckedListClickListener(this, (byte) 0);
	}
}
