/*
 * Basket-button handler installed by OfferCardView: opens SingleOfferActivity with the card's
 * offer id under "OFFER_ID" and with "BUY" set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class OfferBuyClickListener implements View.OnClickListener {
	private OfferCardView card;

	OfferBuyClickListener(OfferCardView card) {
		this.card = card;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(card.layout.getContext(), SingleOfferActivity.class );
		// offerId is read at click time, so a value set on the card after construction is used.
		intent.putExtra("OFFER_ID", card.offerId);
		intent.putExtra("BUY", true);
		card.layout.getContext().startActivity(intent);
	}
}
