package unnamed;

import android.os.Message;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Runnable which passes the url to the activity handler.
 * 
 */
public final class SingleOfferMessageRunnable extends UrlTask {

    /**
     * Associated activity.
     */
    private SingleOfferActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            activity instance
     */
    public SingleOfferMessageRunnable(final SingleOfferActivity theActivity) {
        super();
        activity = theActivity;
    }

    /**
     * Processing.
     */
    @Override
    public void run() {
        // The handler must recognise message code 9 and read the url from the message object.
        Message urlMsg = Message.obtain(
                SingleOfferActivity.getHandler(activity),
                9);
        urlMsg.obj = url;
        urlMsg.sendToTarget();
    }
}
