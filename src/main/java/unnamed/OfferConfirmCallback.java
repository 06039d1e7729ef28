package unnamed;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform handling of confirmation dialog for offer purchase.
 * 
 */
public final class OfferConfirmCallback implements ResultCallback {

    /**
     * Activity.
     */
    private SingleOfferActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public OfferConfirmCallback(final SingleOfferActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        boolean confirmed = (Boolean) resultCandidate;
        if (confirmed) {
            SingleOfferActivity.buyOffer(activity);
        } else {
            // Declining clears the buy flag. Confirming leaves it set for the purchase flow.
            SingleOfferActivity.resetBuyFlag(activity, false);
        }
    }

}
