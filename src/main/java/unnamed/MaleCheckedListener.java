/*
 * Records gender 1 in the profile when the male option becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Callback handling for male field.
 * 
 */
public final class MaleCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Activity.
     */
    private PersonalActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public MaleCheckedListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Unchecking is ignored. FemaleCheckedListener writes 0 when the other option is checked,
        // so the profile holds whichever option was checked last.
        if (isChecked) {
            PersonalActivity.getProfile(activity).setGender(1);
        }
    }
}
