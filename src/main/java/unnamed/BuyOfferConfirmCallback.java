package unnamed;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform handling of confirmation dialog for buy button.
 * 
 */
final class BuyOfferConfirmCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private BuyOfferClickListener m_owner;

    /**
     * Main constructor.
     * 
     * @param theOwner
     *            owning closure instance
     */
    BuyOfferConfirmCallback(final BuyOfferClickListener theOwner) {
        m_owner = theOwner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        // A null result throws on unboxing. Declining does nothing here, unlike
        // OfferConfirmCallback, which resets the buy flag.
        boolean confirmed = (Boolean) resultCandidate;
        if (confirmed) {
            SingleOfferActivity.buyOffer(m_owner.activity);
        }
    }
}
