/*
 * On click, starts GetStartedActivity from the top menu's context, with no extras or flags.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.GetStartedActivity;
import com.telbevio.sdk.ui.TopMenu;

public final class GetStartedClickListener implements View.OnClickListener {
	private TopMenu menu;

	public GetStartedClickListener(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		Intent getStarted = new Intent(this.menu.getContext(), GetStartedActivity.class);
		this.menu.getContext().startActivity(getStarted);
	}
}
