/*
 * Takes a filter result, stores it in the activity's offerFilter, and then applies it through the
 * activity's static applyFilter.
 */
package unnamed;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

public final class FeaturedOffersCallback2 implements ResultCallback {

    private FeaturedOffersActivity activity;

    public FeaturedOffersCallback2( FeaturedOffersActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onResult( Object object ) {
        // Any result that is not a FilterDao throws ClassCastException here; null passes the cast.
        FilterDao result = ( FilterDao ) object;
        activity.offerFilter = result;
        FeaturedOffersActivity.applyFilter( activity, result );
    }
}
