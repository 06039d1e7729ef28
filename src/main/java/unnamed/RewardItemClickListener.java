package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.RewardsActivity;
import com.telbevio.sdk.activity.SingleRewardActivity;

/**
 * Perform handling of click on reward item field.
 * 
 */
public final class RewardItemClickListener implements
        AdapterView.OnItemClickListener {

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
    public RewardItemClickListener(final RewardsActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Perform handling of reward selection.
     * 
     * @param adapter
     *            event source
     * @param view
     *            selected view
     * @param position
     *            selected position in list
     * @param itemId
     *            row identifier
     */
    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view,
            final int position, final long itemId) {
        // The position is looked up in the activity's adapter, so it must index the same list the
        // AdapterView shows.
        BundleOffer reward = (BundleOffer) RewardsActivity.getAdapter(activity)
                .getItem(position);
        Intent intent = new Intent(activity.getApplicationContext(),
                SingleRewardActivity.class);
        // Only the reward id goes to SingleRewardActivity, under the "cupon_id" key. That key must
        // match the one the receiving activity reads.
        intent.putExtra("cupon_id", reward.getId());
        activity.startActivity(intent);
    }
}
