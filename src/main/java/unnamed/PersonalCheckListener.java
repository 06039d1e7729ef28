/*
 * Copies a compound button's checked state into the personal activity's profile as its flagged
 * value each time the state changes.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

public final class PersonalCheckListener implements CompoundButton.OnCheckedChangeListener {
	private PersonalActivity activity;

	public PersonalCheckListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PersonalActivity.getProfile(activity).setFlagged(isChecked);
	}
}
