/*
 * Mirrors a brand row's check state into the activity's filter, marking the bundle at that
 * position selected when checked and unselected when cleared.
 */
package unnamed;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;

public final class OfferFilterCheckListener implements CheckedItemListener {
	private OfferFilterActivity activity;

	public OfferFilterCheckListener(OfferFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChecked(ListAdapter adapter, int position, boolean checked) {
		// The adapter's items must be BundleInfo, or the cast throws.
		final BaseItem item = (BundleInfo)adapter.getItem(position);
		OfferFilterActivity.getFilter(activity).setBrandSelected((BundleInfo) item, checked);
	}
}
