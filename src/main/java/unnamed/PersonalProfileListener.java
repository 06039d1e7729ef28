/*
 * Fills the personal activity's profile from a profile response field by field and then asks the
 * activity to show it; the other callback turns a failed response into an error message.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

public final class PersonalProfileListener implements ItemCallback {
	private PersonalActivity activity;

	public PersonalProfileListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemAdded(BaseResponse response) {
		GetProfileResponse profileResponse = (GetProfileResponse)response;
		PersonalActivity.getProfile(activity).setOfferType(profileResponse.getOfferType());
		PersonalActivity.getProfile(activity).setCount(profileResponse.getCount());
		PersonalActivity.getProfile(activity).setUserId(profileResponse.getUserId());
		PersonalActivity.getProfile(activity).setName(profileResponse.getName());
		PersonalActivity.getProfile(activity).setSignature(profileResponse.getSignature());
		PersonalActivity.getProfile(activity).setEmail(profileResponse.getEmail());
		PersonalActivity.getProfile(activity).setGrade(profileResponse.getGrade());
		// The date is set only when the response carries one; otherwise the profile keeps its
		// earlier date.
		if (profileResponse.getProfile() != null) {
			// getInstance starts from the current moment, so the stored date keeps the current
			// time of day.
			Calendar calendar = Calendar.getInstance();
			final SimpleDate simpleDate = profileResponse.getProfile();
			calendar.set(Calendar.YEAR, simpleDate.getYear());
			// Calendar months start at 0, so month 3 in the response becomes 2 here.
			calendar.set(Calendar.MONTH, simpleDate.getMonth() - 1);
			calendar.set(Calendar.DAY_OF_MONTH, simpleDate.getDay());
			PersonalActivity.getProfile(activity).setDate(calendar.getTimeInMillis());
		}
		PersonalActivity.getProfile(activity).setFlagged(profileResponse.isFlagged());
		activity.showProfile(PersonalActivity.getProfile(activity));
	}

	@Override
	public final void onItemRemoved(BaseResponse response) {
		// Shows the response's error code and text using the application context.
		ErrorMessages.showError(response.getErrorCode(), response.getErrorText(), activity.getApplicationContext());
	}
}
