package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import unnamed.DualCheckedClickListener;
import unnamed.DualCheckedDataObserver;

public class DualCheckedListView extends CompoundListView {

	/**
	 * Plain ints with no defaults, so all three ids are 0 until setCheckedItemIds is called.
	 */
	private int firstCheckedId;
	private int secondCheckedId;
	private int thirdCheckedId;

	private ListAdapter observedAdapter;
	private final DualCheckedDataObserver dataObserver = new DualCheckedDataObserver(this, (byte) 0);

	public DualCheckedListView(Context context) {
		super(context);
	}

	public DualCheckedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DualCheckedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Retrieves first checked item id
	 * 
	 * @return first checked item id
	 */
	public static int getFirstCheckedId(DualCheckedListView view) {
		return view.firstCheckedId;
	}

	/**
	 * Retrieves second checked item id
	 * 
	 * @return second checked item id
	 */
	public static int getSecondCheckedId(DualCheckedListView view) {
		return view.secondCheckedId;
	}

	/**
	 * Retrieves third checked item id
	 * 
	 * @return third checked item id
	 */
	public static int getThirdCheckedId(DualCheckedListView view) {
		return view.thirdCheckedId;
	}

	/**
	 * Set the first checked id, the second checked id and third checked id
	 * 
	 * @param firstCheckedId
	 *            - first checked id
	 * @param secondCheckedId
	 *            - second checked id
	 * @param thirdCheckedId
	 *            - third checked id
	 */
	public void setCheckedItemIds(int firstCheckedId, int secondCheckedId, int thirdCheckedId) {
		// Only stores the ids; views are not refreshed here.
		this.firstCheckedId = firstCheckedId;
		this.secondCheckedId = secondCheckedId;
		this.thirdCheckedId = thirdCheckedId;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Views are populated by the super call before the observer is registered.
		super.setAdapter(adapter);

		// The adapter may be null, as in the superclass. Each call replaces the previously
		// registered observer.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	@Override
	protected final OnClickListener createClickListener() {
		// Runs during the superclass constructor, before the id fields are set.
		return new DualCheckedClickListener(this, (byte) 0);
	}
}
