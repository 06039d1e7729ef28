/*
 * Drives a PendingImageView's progress bar from flipper events: the bar is visible on start and
 * hidden on every progress update and at the end, when the view also shows its default image.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.PendingImageView;

public final class PendingImageVisibilityCallback implements FlipperListener {
	private PendingImageView view;

	private PendingImageVisibilityCallback(PendingImageView view) {
		this.view = view;
	}

	public PendingImageVisibilityCallback(PendingImageView view, byte b) {
		this(view);
	}

	@Override
	public final void onStart() {
		PendingImageView.getProgressBar(this.view).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onEnd() {
		PendingImageView.getProgressBar(this.view).setVisibility(View.INVISIBLE);
		this.view.showDefaultImage();
	}

	@Override
	public final void onProgress(int pendingMilliseconds, int totalMilliseconds) {
		// INVISIBLE keeps the bar's layout space, unlike GONE, so the layout does not shift.
		PendingImageView.getProgressBar(this.view).setVisibility(View.INVISIBLE);
	}
}
