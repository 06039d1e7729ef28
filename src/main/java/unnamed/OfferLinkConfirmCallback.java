package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Perform handling of confirmation dialog for offer link.
 * 
 */
public final class OfferLinkConfirmCallback implements ResultCallback {

    /**
     * Activity.
     */
    private SingleOfferActivity activity;

    /**
     * Offer link.
     */
    private String url;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     * @param message
     *            message with URL of offer
     */
    public OfferLinkConfirmCallback(final SingleOfferActivity theActivity,
            final Message message) {
        activity = theActivity;
        // The url is copied out of obj at construction, so later reuse of the Message cannot
        // change it. obj must be a String.
        final String messageUrl = (String) message.obj;
        url = messageUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        boolean confirmed = (Boolean) resultCandidate;
        // A null result throws on unboxing.
        if (confirmed) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }
}
