/*
 * On click, starts LeaderboardActivity from the top menu's context, with no extras or flags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.LeaderboardActivity;
import com.telbevio.sdk.ui.TopMenu;

public final class LeaderboardClickListener implements View.OnClickListener {
	private TopMenu menu;

	public LeaderboardClickListener(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		Intent leaderboard = new Intent(this.menu.getContext(), LeaderboardActivity.class);
		this.menu.getContext().startActivity(leaderboard);
	}
}
