package unnamed;

import com.telbevio.sdk.activity.SingleGameActivity;

/**
 * Perform handling of product status reception.
 * 
 */
public final class SingleGameLoadListener implements ItemCallback {

    /**
     * Activity.
     */
    private SingleGameActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public SingleGameLoadListener(final SingleGameActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Handle added item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemAdded(final BaseResponse request) {
        // A success response must be a ProductDetailsResponse. Any other subtype throws
        // ClassCastException.
        ProductDetailsResponse product = (ProductDetailsResponse) request;
        activity.showGame(product);
    }

    /**
     * Handle removed item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemRemoved(final BaseResponse request) {
        // A failure shows the server error code and text, and no game is shown.
        ErrorMessages.showError(request.getErrorCode(),
                request.getErrorText(), activity.getApplicationContext());
    }
}
