/*
 * Mirrors an offer row's check state into the activity's filter, marking the offer at that
 * position selected when checked and unselected when cleared.
 */
package unnamed;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;

public final class OfferFilterToggleListener implements CheckedItemListener {
	private OfferFilterActivity activity;

	public OfferFilterToggleListener(OfferFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChecked(ListAdapter adapter, int position, boolean checked) {
		// The adapter's items must be OfferInfo, or the cast throws.
		final BaseItem item = (OfferInfo)adapter.getItem(position);
		OfferFilterActivity.getFilter(activity).setOfferSelected((OfferInfo) item, checked);
	}
}
