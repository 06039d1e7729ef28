/*
 * On click, calls the menu's filter callback with null if one is set; otherwise the click does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuCloseListener implements View.OnClickListener {
	private TopMenu menu;

	public TopMenuCloseListener(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (TopMenu.getFilterCallback(this.menu) != null) {
			TopMenu.getFilterCallback(this.menu).onResult(null);
		}
	}
}
