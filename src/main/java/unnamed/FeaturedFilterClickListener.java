/*
 * Result callback for the featured offers screen. Whatever item it receives, it opens the offer
 * filter screen for a result under request code 1323. The result comes back to that activity's
 * onActivityResult with the same code.
 */
package unnamed;

import android.content.Intent;

import com.telbevio.sdk.activity.FeaturedOffersActivity;
import com.telbevio.sdk.activity.OfferFilterActivity;

public final class FeaturedFilterClickListener implements ResultCallback
{
    private FeaturedOffersActivity activity = null;

    public FeaturedFilterClickListener(final FeaturedOffersActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object item)
    {
        final Intent intent = new Intent(activity.getApplicationContext(), OfferFilterActivity.class);
        activity.startActivityForResult(intent, 1323);
    }
}
