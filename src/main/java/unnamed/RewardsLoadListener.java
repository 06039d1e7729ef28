package unnamed;

import android.util.Log;

import com.telbevio.sdk.activity.RewardsActivity;

import java.util.ArrayList;

/**
 * Perform handling of reward list change.
 * 
 */
public final class RewardsLoadListener implements ItemCallback {

    /**
     * Activity.
     */
    private RewardsActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public RewardsLoadListener(final RewardsActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Handling of added item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemAdded(final BaseResponse request) {
        Log.d("ZRMainActivity", "Rewards загружены успешно");
        GameResponse gameResp = (GameResponse) request;
        ArrayList<BundleOffer> rewards = gameResp.getRewards();
        // A page of any size other than 7 marks the adapter fully loaded. A final page of exactly
        // 7 leaves it open until a shorter page arrives.
        if (rewards.size() != 7) {
            RewardsActivity.getAdapter(activity).setAllLoaded(true);
        }
        RewardsActivity.getAdapter(activity).addItems(rewards);
        // The dialog is dismissed on both success and failure.
        RewardsActivity.getProgressDialog(activity).dismiss();
    }

    /**
     * Handling of removed item.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemRemoved(final BaseResponse request) {
        // A failure is only logged, and the list keeps what it already had.
        Log.e("ZRMainActivity", "Ошибка загрузки rewards");
        RewardsActivity.getProgressDialog(activity).dismiss();
    }
}
