/*
 * Stores text handed to this sink, converted to a String, as the entered text of the personal
 * activity's profile.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

public final class PersonalTextListener implements TextSink {
	private PersonalActivity activity;

	public PersonalTextListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void setText(CharSequence text) {
		PersonalActivity.getProfile(activity).setEnteredText(text.toString());
	}
}
