/*
 * Fills a GetStartedActivity's offer slider with one card per offer from a successful response,
 * then hides the loading indicator. An unsuccessful response only logs an error and leaves the
 * indicator showing. The failure callback shows a toast through ErrorMessages.
 */
package unnamed;

import android.util.Log;
import android.widget.LinearLayout;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class MostPopularOffersListener implements ItemCallback
{
    final GetStartedActivity activity;
    
    public MostPopularOffersListener(final GetStartedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemAdded(final BaseResponse baseResponse) {
        Log.d("ZRMainActivity", "Most popular offers \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e");
        // The debug message above is logged before this check, so it appears for unsuccessful
        // responses too.
        if (baseResponse.isSuccess()) {
            for (final Offer offer : ((ApiResponseBase)baseResponse).getOffers()) {
                // Each offer gets its own freshly inflated offer layout, which OfferCardView wraps
                // to set the title, points and thumbnail.
                final LinearLayout layout = (LinearLayout)this.activity.getLayoutInflater().inflate(ApkResourceReader.getResourceId(GetStartedActivity.asContext(this.activity), "layout", "offer"), null);
                final OfferCardView offerCardView = new OfferCardView(layout);
                offerCardView.setActivity(this.activity);
                offerCardView.setTitle(offer.getTitle());
                offerCardView.setCost(offer.getPoints());
                offerCardView.setImageUrl(offer.getThumbnailUrl());
                layout.setOnClickListener(new OfferClickListener(this, offer));
                ((LinearLayout)layout.findViewById(ApkResourceReader.getIdResourceId(GetStartedActivity.asContext(this.activity), "offerPointLayout"))).setVisibility(8);
                ((LinearLayout)this.activity.findViewById(ApkResourceReader.getIdResourceId(GetStartedActivity.asContext(this.activity), "offersSlider"))).addView(offerCardView.layout);
            }
            // 8 is View.GONE, so the preloader stops taking space once the cards are added.
            this.activity.findViewById(ApkResourceReader.getIdResourceId(GetStartedActivity.asContext(this.activity), "most_popular_offer_preloader")).setVisibility(8);
        }
        else {
            Log.e("ZRMainActivity", "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 most popular offers");
        }
    }
    
    @Override
    public final void onItemRemoved(final BaseResponse baseResponse) {
        // Passes the response's code and text; when the text is null, ErrorMessages falls back to
        // the string mapped from the code.
        ErrorMessages.showError(baseResponse.getErrorCode(), baseResponse.getErrorText(), this.activity.getApplicationContext());
    }
}
