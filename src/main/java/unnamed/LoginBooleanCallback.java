/*
 * On a true result, it installs a ProfileRefreshCallback as the session listener and logs in with
 * the register form's mail and password; false does nothing.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class LoginBooleanCallback implements ResultCallback {
	final TopMenu menu;

	public LoginBooleanCallback(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onResult(Object object) {
		// Unboxing requires a Boolean argument; null throws a NullPointerException.
		boolean result = (Boolean) object;
		if (result) {
			SessionManager.getInstance(this.menu.getContext()).setListener(new ProfileRefreshCallback(this));
			SessionManager.getInstance(this.menu.getContext()).login(TopMenu.getRegisterForm(this.menu).getMail(), TopMenu.getRegisterForm(this.menu).getPassword());
		}
	}
}
