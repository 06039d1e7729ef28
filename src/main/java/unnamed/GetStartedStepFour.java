/*
 * Last link of the get-started animation chain, reached from the step-three callback. It starts
 * three animations at once on the activity reached back through the step chain, and passes null to
 * each, so nothing follows them.
 */
package unnamed;

import com.telbevio.sdk.activity.GetStartedActivity;

final class GetStartedStepFour implements ResultCallback {

	private GetStartedStepThree stepThree;

	GetStartedStepFour(final GetStartedStepThree stepThree) {
		this.stepThree = stepThree;
	}

	@Override
	public final void onResult(final Object ignorable) {
		GetStartedActivity.animateSlideInFromLeft(stepThree.stepTwo.stepOne.activity, GetStartedActivity.getThreeImage(stepThree.stepTwo.stepOne.activity),
			null);
		GetStartedActivity.animateSlideInFromRight(stepThree.stepTwo.stepOne.activity, GetStartedActivity.getGiftImage(stepThree.stepTwo.stepOne.activity),
			null);
		GetStartedActivity.animateFadeIn(stepThree.stepTwo.stepOne.activity, GetStartedActivity.getGiftLabel(stepThree.stepTwo.stepOne.activity), null);
	}
}
