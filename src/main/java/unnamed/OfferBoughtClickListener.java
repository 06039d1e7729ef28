/*
 * On any click, passes the held OfferBought to the static OfferBought.hide.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.OfferBought;

public final class OfferBoughtClickListener implements View.OnClickListener {
	private OfferBought bought;

	public OfferBoughtClickListener(OfferBought bought) {
		this.bought = bought;
	}

	@Override
	public final void onClick(View view) {
		OfferBought.hide(this.bought);
	}
}
