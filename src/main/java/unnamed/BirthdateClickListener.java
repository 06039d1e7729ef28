/*
 * Opens the date picker for the birthdate field of PersonalActivity, passing
 * BirthdateSelectedCallback to receive the chosen date.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

public final class BirthdateClickListener implements View.OnClickListener {

    /**
     * Activity.
     */
    PersonalActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public BirthdateClickListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        Calendar selected = Calendar.getInstance();

        // With no stored birthdate, the picker starts at the current date and time from
        // Calendar.getInstance.
        Long birthdate = PersonalActivity.getProfile(activity).getBirthdate();
        if (birthdate != null) {
            selected.setTimeInMillis(birthdate);
        }

        Calendar constraint = Calendar.getInstance();
        // The second picker argument is the moment exactly 18 years before now, in epoch
        // milliseconds.
        constraint.add(Calendar.YEAR, -18);

        activity.showDatePicker(selected, constraint.getTimeInMillis(),
                new BirthdateSelectedCallback(this));
    }
}
