/*
 * Session listener installed by LoginBooleanCallback: on success it hides the top menu's register
 * form and calls TopMenu.addLogoutListener; on failure it reports the error.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

final class ProfileRefreshCallback implements ItemCallback {
	/**
	 * Gives access to the menu through the owner's package-visible field.
	 */
	private LoginBooleanCallback owner;

	ProfileRefreshCallback(LoginBooleanCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		TopMenu.getRegisterForm(this.owner.menu).hide();
		TopMenu.addLogoutListener(this.owner.menu);
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), this.owner.menu.getContext());
	}
}
