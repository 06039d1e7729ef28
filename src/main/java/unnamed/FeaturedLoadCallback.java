/*
 * Fills the featured-offers slider on the onItemAdded path and shows the response's error on the
 * onItemRemoved path. It hides the progress bar and clears the slider, then inflates one card per
 * offer in the response. Each card gets a listener that opens its offer, plus its title, points
 * cost, thumbnail and id. Views and layouts are found by name at runtime through
 * ApkResourceReader.
 */
package unnamed;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbevio.sdk.activity.TelbeVioActivity;

import java.util.ArrayList;

public final class FeaturedLoadCallback
    implements ItemCallback
{

    public FeaturedLoadCallback(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onItemAdded(BaseResponse baseresponse)
    {
        Log.d("ZRMainActivity", "featured offers \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043D\u044B \u0443\u0441\u043F\u0435\u0448\u043D\u043E");
        // Visibility 4 is INVISIBLE, so the progress bar still takes up its space.
        ProgressBar progressbar = (ProgressBar)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainFeaturedProgress"));
        progressbar.setVisibility(4);
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(ApkResourceReader.getIdResourceId(TelbeVioActivity.getContext(activity), "mainFeaturedOffersSlider"));
        // Clearing first means a repeated callback replaces the cards instead of appending copies.
        linearlayout.removeAllViews();
        // The response must be an EmptyApiResponse here; any other subtype throws
        // ClassCastException.
        ArrayList<Offer> arraylist = ((EmptyApiResponse)baseresponse).getOffers();
        // The card layout id is looked up once, outside the loop, and reused for every offer.
        int i = ApkResourceReader.getResourceId(TelbeVioActivity.getContext(activity), "layout", "offer");
        for (Offer offer : arraylist)
        {
            Object obj = (LinearLayout)activity.getLayoutInflater().inflate(i, null);
            ((LinearLayout) (obj)).setOnClickListener(new FeaturedOfferClickListener(this, offer));
            // The variable is reused: the inflated layout is wrapped in an OfferCardView, and that
            // card's layout field is what gets added to the slider.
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
     * Package-visible so that FeaturedOfferClickListener can start the offer screen from this
     * activity.
     */
    final TelbeVioActivity activity;
}
