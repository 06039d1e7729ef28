/*
 * Sets the top menu's user name from a GetProfileResponse on success; on failure it reports the
 * response's error code and text through ErrorMessages with the menu's context.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class UserNameCallback implements ItemCallback {
	private TopMenu menu;

	public UserNameCallback(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		final GetProfileResponse profileResponse = (GetProfileResponse) response;
		menu.setUserName(profileResponse.getUserName());
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), menu.getContext());
	}
}
