package unnamed;

import com.telbevio.sdk.activity.RewardsActivity;

/**
 * Callback which handles reward selection.
 * 
 */
public final class RewardsSelectionCallback implements ResultCallback {

    /**
     * Activity.
     */
    private RewardsActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            activity instance
     */
    public RewardsSelectionCallback(final RewardsActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        // The chosen value is handed to loadReward unchanged.
        Integer result = (Integer) resultCandidate;
        RewardsActivity.loadReward(activity, result);
    }
}
