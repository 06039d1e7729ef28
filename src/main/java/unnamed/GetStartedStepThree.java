/*
 * Third link of the chain: fades the second arrow out downward, passing step four as that
 * animation's callback, with the activity taken from step one.
 */
package unnamed;

import com.telbevio.sdk.activity.GetStartedActivity;

final class GetStartedStepThree implements ResultCallback {

	final GetStartedStepTwo stepTwo;

	GetStartedStepThree(final GetStartedStepTwo stepTwo) {
		this.stepTwo = stepTwo;
	}

	@Override
	public final void onResult(final Object ignorable) {
		GetStartedActivity.animateFadeOutDown(stepTwo.stepOne.activity, GetStartedActivity.getArrow2Image(stepTwo.stepOne.activity), new GetStartedStepFour(this));
	}
}
