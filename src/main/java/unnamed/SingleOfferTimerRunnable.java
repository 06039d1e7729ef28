package unnamed;

import android.os.Message;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Timer action which re-calculates offer timeout.
 * 
 */
public final class SingleOfferTimerRunnable implements Runnable {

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
    public SingleOfferTimerRunnable(final SingleOfferActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Format time according to new time from offer.
     */
    @Override
    public void run() {
        // formatTimeLeft receives a message bound to the activity's handler and update runnable,
        // along with the offer info.
        Message updateMsg = Message.obtain(SingleOfferActivity
                .getHandler(activity), SingleOfferActivity
                .getUpdateRunnable(activity));
        String time = FlyerLoader.formatTimeLeft(
                SingleOfferActivity.getContext(activity),
                SingleOfferActivity.getOfferInfo(activity), updateMsg);
        // The validity label is overwritten on every run.
        SingleOfferActivity.getValidity(activity).setText(time);
    }
}
