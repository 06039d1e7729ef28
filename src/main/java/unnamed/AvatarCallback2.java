/*
 * Sets the top menu's avatar from an AvatarResponse when the request succeeds; on failure it
 * passes the response's error code and text, with the menu's context, to ErrorMessages.showError.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class AvatarCallback2 implements ItemCallback {
	private TopMenu menu;

	public AvatarCallback2(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		final AvatarResponse avatarResponse = (AvatarResponse) response;
		menu.setAvatar(avatarResponse.getAvatar());
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), menu.getContext());
	}
}
