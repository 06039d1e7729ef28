/*
 * Applies the date picked in the birthdate picker. The displayed text gets the
 * FlyerLoader-formatted date, and the profile stores the same moment in epoch milliseconds.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

/**
 * Perform handling of selected birthdate change.
 * 
 */
final class BirthdateSelectedCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private BirthdateClickListener m_holder;

    /**
     * Main constructor.
     * 
     * @param theHolder
     *            owning closure instance
     */
    BirthdateSelectedCallback(final BirthdateClickListener theHolder) {
        m_holder = theHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        // The result must be a non-null Calendar: null fails at getTime, and a different type
        // fails at the cast.
        Calendar result = (Calendar) resultCandidate;

        PersonalActivity.getDobView(m_holder.activity).setText(
                FlyerLoader.formatDate(result.getTime()));
        PersonalActivity.getProfile(m_holder.activity).setBirthdate(
                result.getTimeInMillis());
    }
}
