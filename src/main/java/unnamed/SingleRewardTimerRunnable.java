package unnamed;

import android.os.Message;

import com.telbevio.sdk.activity.SingleRewardActivity;

/**
 * Timer action which re-calculates reward timeout.
 * 
 */

public final class SingleRewardTimerRunnable implements Runnable {

    /**
     * Associated activity.
     */
    private SingleRewardActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            activity instance
     */
    public SingleRewardTimerRunnable(final SingleRewardActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Format time according to new time from reward.
     */
    @Override
    public void run() {
        Message updateMsg = Message.obtain(SingleRewardActivity
                .getHandler(activity), SingleRewardActivity
                .getUpdateRunnable(activity));
        // This reads activity.reward, which SingleRewardLoadListener assigns. Running earlier
        // formats whatever reward holds at that time.
        String time = FlyerLoader.formatTimeLeft(
                SingleRewardActivity.getContext(activity), activity.reward,
                updateMsg);
        // The validity text is overwritten on every run.
        SingleRewardActivity.getCupon(activity).setValid(time);
    }
}
