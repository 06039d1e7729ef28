/*
 * Applies a loaded filter result to the offer filter activity: it stores the result, fills brands,
 * offer types, locations, categories and sorting from it, and marks the activity's result as OK.
 */
package unnamed;

import android.app.Activity;

import com.telbevio.sdk.activity.OfferFilterActivity;

public final class OfferFilterResultListener implements ResultCallback {
	private OfferFilterActivity activity;

	public OfferFilterResultListener(OfferFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object value) {
		FilterDao result = (FilterDao)value;
		// The filter is stored even when it is null; in that case the lists stay untouched and no
		// result is set.
		OfferFilterActivity.setFilter(activity, result);
		if (result != null) {
			OfferFilterActivity.setBrands(activity, result.getBrands(), result.getSelectedBrands());
			activity.setTypes(result.getOffers(), result.getSelectedOffers());
			final FilterSelection selection = result.getSelection();
			activity.setLocations(result.getLocations(), selection.location);
			activity.setCategories(result.getCategories(), selection.category);
			OfferFilterActivity.setSorting(activity, selection);
			activity.setResult(Activity.RESULT_OK);
		}
	}
}
