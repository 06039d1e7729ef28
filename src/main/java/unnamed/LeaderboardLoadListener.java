/*
 * Receives the leaderboard load result for its activity: on success it fills the adapter and
 * closes the progress dialog, on failure it closes the dialog and shows the response's error code
 * and text.
 */
package unnamed;

import android.util.Log;

import com.telbevio.sdk.activity.LeaderboardActivity;

import java.util.ArrayList;

public final class LeaderboardLoadListener implements ItemCallback {
	
	private LeaderboardActivity activity;

	public LeaderboardLoadListener(LeaderboardActivity leaderboardActivity) {
		this.activity = leaderboardActivity;
	}

	@Override
    public final void onItemAdded(final BaseResponse object) {
        Log.d("ZRMainActivity", "leaders загружены успешно");
        // The response must be a LeaderboardResponse; any other type throws a ClassCastException
        // here, before the adapter is updated or the dialog is dismissed.
        ArrayList<LeaderboardEntry> entries = ((LeaderboardResponse) object).getEntries();
        LeaderboardActivity.getLeaderboardAdapter(activity).setLoaded(true);
        LeaderboardActivity.getLeaderboardAdapter(activity).setEntries(entries);
        LeaderboardActivity.getProgressDialog(activity).dismiss();
    }

	@Override
    public final void onItemRemoved(final BaseResponse object) {
        Log.e("ZRMainActivity", "Ошибка загрузки leaders");
        LeaderboardActivity.getProgressDialog(activity).dismiss();
    	ErrorMessages.showError(object.getErrorCode(), object.getErrorText(), activity.getApplicationContext());
    }
}
