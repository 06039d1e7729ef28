/*
 * Sets the filter's location to the item at the checked position; the checked flag is ignored, so
 * the choice acts as a single selection.
 */
package unnamed;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;

public final class OfferFilterClickListener implements CheckedItemListener {
	private OfferFilterActivity activity;

	public OfferFilterClickListener(OfferFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChecked(ListAdapter adapter, int position, boolean checked) {
		// The adapter's items must be TypedItem, or the cast throws.
		final BaseItem item = (TypedItem)adapter.getItem(position);
		OfferFilterActivity.getFilter(activity).setLocation((TypedItem) item);
	}
}
