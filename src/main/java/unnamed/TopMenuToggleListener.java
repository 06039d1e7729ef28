/*
 * Toggles the register form: when it is GONE the menu shows it, and for any other visibility,
 * INVISIBLE included, the menu hides it.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuToggleListener implements View.OnClickListener {
	private TopMenu menu;

	public TopMenuToggleListener(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (TopMenu.getRegisterForm(this.menu).getVisibility() == View.GONE) {
			this.menu.showRegisterForm();
		} else {
			this.menu.hideRegisterForm();
		}
	}
}
