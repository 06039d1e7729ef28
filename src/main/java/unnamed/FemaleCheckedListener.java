/*
 * Records gender 0 in the profile when the female option becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Callback handling for female field.
 * 
 */
public final class FemaleCheckedListener implements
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
    public FemaleCheckedListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Unchecking is ignored. MaleCheckedListener writes 1 when the other option is checked, so
        // the profile holds whichever option was checked last.
        if (isChecked) {
            PersonalActivity.getProfile(activity).setGender(0);
        }
    }
}
