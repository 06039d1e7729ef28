/*
 * Handles a direction change on one sort option row: it moves that option to the front of the
 * list, records its direction and sends the new ordering to the filter.
 */
package unnamed;

import android.widget.RadioGroup;

import com.telbevio.sdk.activity.OfferFilterActivity;

final class SortOrderChangeListener implements RadioGroup.OnCheckedChangeListener {
	private SortOrderAdapter adapter;
	private final SortingOption sortItem;
	private final int dnRadioId;

	SortOrderChangeListener(SortOrderAdapter sortOrderAdapter, SortingOption item, int dnRadioId) {
		adapter = sortOrderAdapter;
		sortItem = item;
		this.dnRadioId = dnRadioId;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Moving the changed option first makes it the primary sort; for example, options with
		// indexes 0, 1, 2, 3 where index 2 changes become 2, 0, 1, 3.
		adapter.remove(sortItem);
		adapter.insert(sortItem, 0);
		sortItem.ascending = checkedId == dnRadioId;
		final int[] ordering = new int[4];
		for (int i = 0; i < adapter.getCount(); i++) {
			ordering[i] = adapter.getItem(i).index;
		}
		OfferFilterActivity.getFilter(adapter.activity).setSortingOption(sortItem, ordering);
		// Redraws the rows in their new order.
		adapter.notifyDataSetChanged();
	}
}
