/*
 * Handles the second step of a purchase, the coupon request sent by OfferPurchaseListener. Success
 * fills and shows the bought view with the promo code; failure reports the error.
 */
package unnamed;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform actions of purchase operation.
 * 
 */
final class OfferCodeListener implements ItemCallback {

    /**
     * Owning closure.
     */
    private OfferPurchaseListener m_owner;

    /**
     * Progress dialog.
     */
    private final ProgressDialog2 dialog;

    /**
     * Main constructor.
     * 
     * @param theOwner
     *            owning closure instance
     * @param theDialog
     *            progress dialog
     */
    OfferCodeListener(final OfferPurchaseListener theOwner,
            final ProgressDialog2 theDialog) {
        m_owner = theOwner;
        dialog = theDialog;
    }

    @Override
    public void onItemAdded(final BaseResponse response) {
        // The response must be a CouponResponse, and the bought view gets its code before show is
        // called.
        CouponResponse cupon = (CouponResponse) response;
        SingleOfferActivity.getBought(m_owner.activity).setCode(
                cupon.getPromoCode());
        SingleOfferActivity.getBought(m_owner.activity).show();
        // This dismisses the progress dialog handed over from OfferPurchaseListener, which has
        // stayed open across both requests.
        dialog.dismiss();

        m_owner.activity.topMenu.initListeners();
    }

    @Override
    public void onItemRemoved(final BaseResponse response) {
        dialog.dismiss();
        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorText(), m_owner.activity
                        .getApplicationContext());

    }
}
