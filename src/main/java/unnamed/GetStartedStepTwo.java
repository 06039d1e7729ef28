/*
 * Second link of the chain: starts two slides and a fade together on the step-one activity. Only
 * the fade gets a callback, so step three waits on the label fade-in alone.
 */
package unnamed;

import com.telbevio.sdk.activity.GetStartedActivity;

final class GetStartedStepTwo implements ResultCallback {
	
	final GetStartedStepOne stepOne;

	GetStartedStepTwo(final GetStartedStepOne stepOne) {
		this.stepOne = stepOne;
	}

	@Override
	public final void onResult(final Object ignorable) {
		GetStartedActivity.animateSlideInFromLeft(stepOne.activity, GetStartedActivity.getTwoImage(stepOne.activity), null);
		GetStartedActivity.animateSlideInFromRight(stepOne.activity, GetStartedActivity.getPointsImage(stepOne.activity), null);
		GetStartedActivity.animateFadeIn(stepOne.activity, GetStartedActivity.getPointsLabel(stepOne.activity),
			new GetStartedStepThree(this));
	}
}
