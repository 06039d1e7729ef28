/*
 * Opens SingleOfferActivity for one popular-offer card and passes the captured offer's id as the
 * OFFER_ID extra. The activity is taken from the owning callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class PopularOfferClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner.activity.getApplicationContext(), SingleOfferActivity.class);
        intent.putExtra("OFFER_ID", offer.getId());
        owner.activity.startActivity(intent);
    }

    PopularOfferClickListener(PopularOffersCallback popularofferscallback, Offer offer)
    {
        owner = popularofferscallback;
        this.offer = offer;
    }

    private PopularOffersCallback owner;
    private final Offer offer;
}
