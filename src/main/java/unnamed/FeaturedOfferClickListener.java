/*
 * Opens SingleOfferActivity for one featured offer card and passes the offer's id as the OFFER_ID
 * extra. The activity is taken from the owning callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class FeaturedOfferClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner.activity.getApplicationContext(), SingleOfferActivity.class);
        // The id comes from the offer captured when the card was built.
        intent.putExtra("OFFER_ID", offer.getId());
        owner.activity.startActivity(intent);
    }

    FeaturedOfferClickListener(FeaturedLoadCallback featuredloadcallback, Offer offer)
    {
        owner = featuredloadcallback;
        this.offer = offer;
    }

    private FeaturedLoadCallback owner;
    private final Offer offer;
}
