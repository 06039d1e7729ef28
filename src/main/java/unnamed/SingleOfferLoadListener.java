package unnamed;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform handling of product status reception.
 * 
 */
public final class SingleOfferLoadListener implements ItemCallback {

    /**
     * Activity.
     */
    private SingleOfferActivity activity;

    /**
     * Progress dialog.
     */
    private final ProgressDialog2 dialog;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     * @param theDialog
     *            progress dialog
     */
    public SingleOfferLoadListener(final SingleOfferActivity theActivity,
            final ProgressDialog2 theDialog) {
        activity = theActivity;
        dialog = theDialog;
    }

    /**
     * Handle added item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemAdded(final BaseResponse request) {
        OfferResponse offer = (OfferResponse) request;
        // The offer is shown before the dialog closes, so the dialog stays open if showOffer
        // throws.
        activity.showOffer(offer);
        dialog.dismiss();
    }

    /**
     * Handle removed item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemRemoved(final BaseResponse request) {
        // On failure the dialog is dismissed before the error shows, and no offer is displayed.
        dialog.dismiss();
        ErrorMessages.showError(request.getErrorCode(),
                request.getErrorText(), activity.getApplicationContext());
    }
}
