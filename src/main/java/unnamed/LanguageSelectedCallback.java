/*
 * Applies a newly chosen language: it stores the language's index, shows its name and asks the
 * activity to load cities for the language's id.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of selected language change.
 * 
 */
final class LanguageSelectedCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private LanguageClickListener m_clickListener;

    /**
     * Main constructor.
     * 
     * @param clickListener
     *            owning closure instance
     */
    LanguageSelectedCallback(final LanguageClickListener clickListener) {
        m_clickListener = clickListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        Integer result = (Integer) resultCandidate;
        int selected = PersonalActivity.getProfile(m_clickListener.activity).getLanguageIndex();

        // A null result or the already chosen index changes nothing, so cities are reloaded only
        // on a real change.
        if (result != null && selected != result) {
            PersonalActivity.getProfile(m_clickListener.activity).setLanguageIndex(result);
            // The index refers to the same languages collection the list was built from.
            NamedItem language = (NamedItem) PersonalActivity.getLanguages(
                    m_clickListener.activity).get(result);
            PersonalActivity.getLanguageView(m_clickListener.activity)
                    .setText(language.toString());
            PersonalActivity.loadCities(m_clickListener.activity,
                    language.id);
        }
    }
}
