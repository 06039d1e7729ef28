/*
 * First step of a two-step avatar load: when the profile response arrives, it asks the
 * SessionManager for the avatar and hands the profile to AvatarLoadedCallback, which finishes the
 * work once the avatar arrives.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class AvatarLoadCallback implements ItemCallback {
	/**
	 * Package-visible so AvatarLoadedCallback can reach the menu through its owner.
	 */
	final TopMenu menu;

	public AvatarLoadCallback(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		final GetProfileResponse profileResponse = (GetProfileResponse) response;
		SessionManager sessionManager = SessionManager.getInstance(menu.getContext());
		sessionManager.fetchAvatar(new AvatarLoadedCallback(this, profileResponse));
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), menu.getContext());
	}
}
