/*
 * Stores the received language collection on the activity and selects the entry matching the
 * locale id currently held by LocaleLoader.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Callback which applies language settings from response.
 * 
 */
public final class PersonalProfileCallback implements ResultCallback {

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
    public PersonalProfileCallback(final PersonalActivity activity) {
        m_activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object result) {
        ChoiceCollection languages = (ChoiceCollection) result;
        PersonalActivity.setLanguages(m_activity, languages);

        // The selection follows LocaleLoader, not the profile, so the list shows the locale that
        // is currently loaded.
        PersonalActivity.selectLanguage(m_activity, LocaleLoader.getInstance().getLocaleId());
    }
}
