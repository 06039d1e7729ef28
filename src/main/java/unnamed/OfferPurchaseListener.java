/*
 * Handles the first step of buying an offer. On success it chains a second request for the coupon,
 * so one progress dialog spans both steps.
 */
package unnamed;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Handler for purchase operation completion.
 * 
 */
public final class OfferPurchaseListener implements ItemCallback {

    /**
     * Activity.
     */
    final SingleOfferActivity activity;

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
    public OfferPurchaseListener(final SingleOfferActivity theActivity,
            final ProgressDialog2 theDialog) {
        activity = theActivity;
        dialog = theDialog;
    }

    /**
     * Add result handling.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemAdded(final BaseResponse request) {
        OfferStatusResponse status = (OfferStatusResponse) request;
        // The status id from the response is the only input of the follow-up request.
        CountryRequest cuponRequest = new CountryRequest(status.getId());
        // The dialog is passed on rather than dismissed, so OfferCodeListener closes it when the
        // second request ends.
        cuponRequest.addListener(new OfferCodeListener(this, dialog));
        RequestManager.getInstance(activity.getApplicationContext())
                .sendRequest(cuponRequest);
        SingleOfferActivity.resetBuyFlag(activity, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemRemoved(final BaseResponse response) {
        // On failure no second request is sent, so the dialog is closed here.
        dialog.dismiss();
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorText(), activity.getApplicationContext());
    }
}
