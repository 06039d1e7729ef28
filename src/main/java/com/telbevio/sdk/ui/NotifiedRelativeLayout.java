package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that shows an empty view in its place while it has no children.
 */
public class NotifiedRelativeLayout extends RelativeLayout {

	private View emptyView;

	public NotifiedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		notifyChanged();
	}

	/**
	 * Shows this layout when it has children and the empty view otherwise.
	 */
	public void notifyChanged() {
		boolean empty = getChildCount() == 0;
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	public void relayout() {
		notifyChanged();
		requestLayout();
	}
}
