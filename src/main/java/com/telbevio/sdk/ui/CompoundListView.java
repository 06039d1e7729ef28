package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import unnamed.CheckedItemListener;

/**
 * Shows every adapter item as a child view, all sharing one click listener made by the subclass.
 */
public abstract class CompoundListView extends LinearLayout {

	private ListAdapter adapter;
	private CheckedItemListener itemListener;
	private OnClickListener clickListener;

	public CompoundListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListener();
	}

	public CompoundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	public CompoundListView(Context context) {
		super(context);
		initListener();
	}

	/**
	 * Set list adapter for this view
	 * 
	 * @param adapter
	 *            - list adapter, from which view content is retrieved
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Views are built immediately; later adapter changes do not rebuild them here.
		populateViews();
	}

	/**
	 * Set on check item change listener for this list view
	 * 
	 * @param listener
	 *            - checked item listener for this view
	 */
	public void setOnItemClickListener(CheckedItemListener listener) {
		itemListener = listener;
	}

	/**
	 * Notify that list item has been checked or unchecked
	 * 
	 * @param index
	 *            - index of checked item
	 * @param checked
	 *            - state of checked item
	 */
	public final void notifyItemChecked(int index, boolean checked) {
		if (itemListener != null) {
			// The adapter passed is the current one; it may be null when none was set.
			itemListener.onItemChecked(adapter, index, checked);
		}
	}

	/** Create or assign on click listener for this view */
	private void initListener() {
		// Runs inside the superclass constructor, before subclass field initializers, so
		// createClickListener sees subclass fields at defaults.
		clickListener = createClickListener();
	}

	/**
	 * Create or assign on click listener for this view
	 * 
	 * @return completely implemented on click listener for this view
	 */
	protected abstract OnClickListener createClickListener();

	/** Attach views from adapter to view, add on click listener to them */
	public final void populateViews() {

		if (adapter != null) {
			// Existing children are kept; each call appends getCount() new views.
			for (int i = 0; i < adapter.getCount(); ++i) {

				// Passing null as convertView makes the adapter create a fresh view per item.
				View view = adapter.getView(i, null, this);

				view.setOnClickListener(clickListener);

				addView(view);
			}
		}
	}
}
