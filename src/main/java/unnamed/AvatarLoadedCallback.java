/*
 * Second step of the avatar load started by AvatarLoadCallback: it stores the avatar in the
 * earlier profile response, shows the top menu, and then notifies the menu's login callback.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

final class AvatarLoadedCallback implements ItemCallback {
	private AvatarLoadCallback owner;
	private final GetProfileResponse result;

	AvatarLoadedCallback(AvatarLoadCallback owner, GetProfileResponse result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		AvatarResponse avatarResponse = (AvatarResponse) response;
		// The avatar goes into the profile response held since the first step, not into the menu.
		this.result.setPendingToken(avatarResponse.getAvatar());
		this.owner.menu.showView(true);
		// A menu with no login callback set is skipped; otherwise the callback receives null
		// rather than a result.
		if (TopMenu.getLoginCallback(this.owner.menu) != null) {
			TopMenu.getLoginCallback(this.owner.menu).onResult(null);
		}
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), this.owner.menu.getContext());
	}
}
