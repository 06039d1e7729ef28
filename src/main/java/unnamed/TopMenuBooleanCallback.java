/*
 * On a true result, hides the menu's login form and calls TopMenu.addLogoutListener; false does
 * nothing, and null fails on unboxing.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuBooleanCallback implements ResultCallback {
	private TopMenu menu;

	public TopMenuBooleanCallback(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onResult(Object object) {
		boolean logined = (Boolean) object;
		if (logined) {
			TopMenu.getLoginForm(this.menu).hideForm();
			TopMenu.addLogoutListener(this.menu);
		}
	}
}
