/*
 * Opens the single-offer screen for the offer this listener was built with, passing its id under
 * the OFFER_ID extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class OfferClickListener implements View.OnClickListener {
	
	private MostPopularOffersListener holder;
	
	private final Offer offer;

	OfferClickListener(MostPopularOffersListener holder, final Offer offer) {
		super();
		this.holder = holder;
		this.offer = offer;
	}

	@Override
	public final void onClick(final View v) {
		// The activity is read from the holder at click time, not captured when the listener is
		// built.
		final Intent intent = new Intent(holder.activity.getApplicationContext(), SingleOfferActivity.class);
		intent.putExtra("OFFER_ID", offer.getId());
		holder.activity.startActivity(intent);
	}
}
