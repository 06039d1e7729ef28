/*
 * Calls the given callback with null once the animation it listens to ends; start and repeat
 * events come from the base class and do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class SplashFadeEndListener extends AnimationListenerBase {
	
	private final ResultCallback callback;

	public SplashFadeEndListener(final GetStartedActivity activity, final ResultCallback callback) {
		super(activity, (byte) 0);
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// No null check here, so the callback must be non-null.
		callback.onResult(null);
	}
}
