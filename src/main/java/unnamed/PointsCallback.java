/*
 * Puts the IntResponse value into the top menu's points on success; on failure it reports the
 * error code and text via ErrorMessages with the menu's context.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class PointsCallback implements ItemCallback {
	private TopMenu menu;

	public PointsCallback(TopMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		IntResponse intResponse = (IntResponse) response;
		menu.setPoints(intResponse.getValue());
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), menu.getContext());
	}
}
