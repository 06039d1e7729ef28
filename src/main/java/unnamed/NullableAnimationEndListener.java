/*
 * Animation end listener whose callback may be null, so the final animations in a chain can pass
 * null and simply stop there.
 */
package unnamed;

import android.view.animation.Animation;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class NullableAnimationEndListener extends AnimationListenerBase {
	
	private final ResultCallback callback;

	public NullableAnimationEndListener(final GetStartedActivity activity, final ResultCallback callback) {
		super(activity, (byte) 0);
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		if (callback != null) {
			callback.onResult(null);
		}
	}
}
