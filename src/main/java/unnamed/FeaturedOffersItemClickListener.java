/*
 * When a featured offer is tapped, opens SingleOfferActivity for the tapped row, passing the
 * adapter's item id as the "OFFER_ID" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.FeaturedOffersActivity;
import com.telbevio.sdk.activity.SingleOfferActivity;

public final class FeaturedOffersItemClickListener implements AdapterView.OnItemClickListener {
	private FeaturedOffersActivity activity;

	public FeaturedOffersItemClickListener(FeaturedOffersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), SingleOfferActivity.class);
		// getItemId returns a long, narrowed here to int, so ids outside the int range wrap.
		intent.putExtra("OFFER_ID", (int) FeaturedOffersActivity.getOfferAdapter(activity).getItemId(position));
		activity.startActivity(intent);
	}
}
