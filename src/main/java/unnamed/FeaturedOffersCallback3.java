/*
 * Handles the featured-offers request for FeaturedOffersActivity. On success, it adds the returned
 * offers to the activity's offer adapter and dismisses the progress dialog. On failure, it
 * dismisses the dialog and reports the error using the application context.
 */
package unnamed;

import android.util.Log;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

import java.util.ArrayList;

public final class FeaturedOffersCallback3 implements ItemCallback {
	private FeaturedOffersActivity activity;

	public FeaturedOffersCallback3(FeaturedOffersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		Log.d("ZRMainActivity", "featured offers загружены успешно");
		OffersResponse offersResponse = (OffersResponse) response;
		ArrayList<Offer> offers = offersResponse.getOffers();
		// Any batch whose size is not exactly 6 sets the adapter's loading flag before the offers
		// are added: 4 offers set it to true, while 6 leave it as it was.
		if (offers.size() != 6) {
			FeaturedOffersActivity.getOfferAdapter(activity).setLoading(true);
		}
		FeaturedOffersActivity.getOfferAdapter(activity).addOffers(offers);
		FeaturedOffersActivity.getProgressDialog(activity).dismiss();
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		Log.e("ZRMainActivity", "Ошибка загрузки featured offers");
		FeaturedOffersActivity.getProgressDialog(activity).dismiss();
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), activity.getApplicationContext());
	}
}
