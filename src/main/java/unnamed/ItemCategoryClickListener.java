/*
 * Reacts to a check on a category row by making that row's category the filter's current category;
 * the checked flag is ignored, so choosing again sets the same category.
 */
package unnamed;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;

public final class ItemCategoryClickListener implements CheckedItemListener {
	private OfferFilterActivity activity;

	public ItemCategoryClickListener(OfferFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChecked(ListAdapter adapter, int position, boolean checked) {
		// The adapter's items must be CategoryInfo, or the cast throws.
		final BaseItem item = (CategoryInfo)adapter.getItem(position);
		OfferFilterActivity.getFilter(activity).setCategory((CategoryInfo) item);
	}
}
