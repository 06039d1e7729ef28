/*
 * Copies each text update it receives into the profile's last name, mirroring NameInputWatcher for
 * the first name.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

public final class SurnameInputWatcher implements TextSink {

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
    public SurnameInputWatcher(final PersonalActivity activity) {
        m_activity = activity;
    }

    @Override
    public void setText(final CharSequence text) {
        // A null text would throw at toString.
        PersonalActivity.getProfile(m_activity).setLastName(text.toString());
    }
}
