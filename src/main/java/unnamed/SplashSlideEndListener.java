/*
 * Calls the given callback with null when its animation ends; the callback is not null-checked, so
 * passing null throws at animation end.
 */
package unnamed;

import android.view.animation.Animation;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class SplashSlideEndListener extends AnimationListenerBase {
	
	private final ResultCallback callback;

	public SplashSlideEndListener(final GetStartedActivity activity, final ResultCallback callback) {
		super(activity, (byte) 0);
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		callback.onResult(null);
	}
}
