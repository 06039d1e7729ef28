package unnamed;

import android.view.animation.Animation;

import com.telbevio.sdk.activity.GetStartedActivity;

/**
 * Start and repeat events are no-ops, so subclasses override only onAnimationEnd; the activity
 * argument is not stored.
 */
public abstract class AnimationListenerBase implements Animation.AnimationListener {

	private AnimationListenerBase(final GetStartedActivity activity) {
		super();
	}

	// The byte parameter only marks the constructor that subclasses can reach
	AnimationListenerBase(final GetStartedActivity activity, final byte marker) {
		this(activity);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		// not implemented
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		// not implemented
	}
}
