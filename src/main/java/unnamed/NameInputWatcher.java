/*
 * Copies each text update it receives into the profile's first name, so the profile holds the
 * latest entered value.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

public final class NameInputWatcher implements TextSink {

    /**
     * Activity.
     */
    private PersonalActivity m_activity;

    /**
     * Main constructor.
     * 
     * @param activity
     *            associated activity
     */
    public NameInputWatcher(final PersonalActivity activity) {
        m_activity = activity;
    }

    @Override
    public void setText(final CharSequence text) {
        // A null text would throw at toString.
        PersonalActivity.getProfile(m_activity).setFirstName(text.toString());
    }
}
