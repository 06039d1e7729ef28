/*
 * Fills the popular-offers slider on the onItemAdded path and shows the response's error on the
 * onItemRemoved path. It hides a progress bar and clears the slider, then inflates one card per
 * offer. Each card gets a listener that opens its offer, plus its title, points, thumbnail and id.
 */
package unnamed;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbevio.sdk.activity.TelbeVioActivity;

public final class PopularOffersCallback
    implements ItemCallback
{

    public PopularOffersCallback(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onItemAdded(BaseResponse baseresponse)
    {
        Log.d("ZRMainActivity", "Most popular offers \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043D\u044B \u0443\u0441\u043F\u0435\u0448\u043D\u043E");
        ((ProgressBar)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainFeature"))).setVisibility(4);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainPopularOffersSlider"));
        // Clearing first keeps repeated responses from stacking cards.
        linearlayout.removeAllViews();
        // The response must be an ApiResponseBase; any other subtype throws ClassCastException.
        for (Offer offer : ((ApiResponseBase)baseresponse).getOffers())
        {
            // Unlike FeaturedLoadCallback, this looks up the card layout id again for every offer.
            Object obj = (LinearLayout)activity.getLayoutInflater().inflate(ApkResourceReader.getResourceId(TelbeVioActivity.getContext(activity), "layout", "offer"), null);
            ((LinearLayout) (obj)).setOnClickListener(new PopularOfferClickListener(this, offer));
            // The variable is reused to hold the card wrapper, and the wrapper's layout field is
            // the view added to the slider.
            obj = new OfferCardView(((LinearLayout) (obj)), AccountUtil.getAccount(activity.getApplicationContext()));
            ((OfferCardView) (obj)).setActivity(activity);
            ((OfferCardView) (obj)).setTitle(offer.getTitle());
            ((OfferCardView) (obj)).setCost(Integer.valueOf(offer.getPoints()));
            ((OfferCardView) (obj)).setImageUrl(offer.getThumbnailUrl());
            ((OfferCardView) (obj)).offerId = offer.getId();
            linearlayout.addView(((OfferCardView) (obj)).layout);
        }

    }

    @Override
    public final void onItemRemoved(BaseResponse baseresponse)
    {
        ErrorMessages.showError(baseresponse.getErrorCode(), baseresponse.getErrorText(), activity.getApplicationContext());
    }

    /**
     * Package-visible so that PopularOfferClickListener can start the offer screen.
     */
    final TelbeVioActivity activity;
}
