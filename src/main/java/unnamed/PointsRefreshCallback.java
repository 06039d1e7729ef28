/*
 * Handles a response exactly as PointsCallback does: on success it sets the menu's points from the
 * IntResponse value, and on failure it reports the error with the menu's context.
 */
package unnamed;

import com.telbevio.sdk.ui.TopMenu;

public final class PointsRefreshCallback implements ItemCallback {
	private TopMenu menu;

	public PointsRefreshCallback(TopMenu menu) {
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
