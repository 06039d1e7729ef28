/*
 * Entry of the get-started chain: holds the activity that later steps reach through
 * back-references, and fades the first arrow out downward, handing on step two.
 */
package unnamed;

import com.telbevio.sdk.activity.GetStartedActivity;

public final class GetStartedStepOne implements ResultCallback {

	final GetStartedActivity activity;
	
	public GetStartedStepOne(final GetStartedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object ignorable) {
		GetStartedActivity.animateFadeOutDown(activity, GetStartedActivity.getArrow1Image(activity), new GetStartedStepTwo(this));
	}
}
