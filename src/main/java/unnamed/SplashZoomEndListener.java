/*
 * Forwards the end of its animation to the given callback with a null result; the callback must be
 * non-null, unlike in the nullable listener.
 */
package unnamed;

import android.view.animation.Animation;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class SplashZoomEndListener extends AnimationListenerBase {
	
	private final ResultCallback callback;

	public SplashZoomEndListener(final GetStartedActivity activity, final ResultCallback callback) {
		super(activity, (byte) 0);
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		callback.onResult(null);
	}
}
