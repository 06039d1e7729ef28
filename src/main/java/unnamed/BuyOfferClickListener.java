/*
 * Starts an offer purchase from the buy button, but only for a logged-in user, who sees a
 * confirmation dialog whose BuyOfferConfirmCallback performs the purchase.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform handling of click on buy button field.
 * 
 */
public final class BuyOfferClickListener implements View.OnClickListener {

    /**
     * Activity.
     */
    SingleOfferActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public BuyOfferClickListener(final SingleOfferActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        if (AccountUtil.isLoggedIn(activity.getApplicationContext())) {
            // Title and message come from the "confirmation_title" and "confirmation_buy_offer"
            // string resources.
            activity.showConfirm(ApkResourceReader.getStringResource(
                    SingleOfferActivity.getContext(activity),
                    "confirmation_title"), ApkResourceReader.getStringResource(
                    SingleOfferActivity.getContext(activity),
                    "confirmation_buy_offer"), new BuyOfferConfirmCallback(this));
        } else {
            // Without a login, the dialog is skipped and the top menu's login form opens instead.
            activity.topMenu.showLoginForm();
        }
    }
}
