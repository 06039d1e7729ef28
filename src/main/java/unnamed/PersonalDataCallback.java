/*
 * Receives the country collection and sorts the countries and each country's cities. It then
 * stores the collection on the activity and selects the country and city ids held by the profile
 * source.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Collections;

/**
 * Callback which receives data from profile source.
 * 
 */
public final class PersonalDataCallback implements ResultCallback {

    /**
     * Activity.
     */
    private PersonalActivity m_activity;

    /**
     * Profile source.
     */
    private final ProfileSource m_profileSource;

    /**
     * Main constructor.
     * 
     * @param activity
     *            associated activity
     * @param profileSource
     *            profile source
     */
    public PersonalDataCallback(final PersonalActivity activity,
            final ProfileSource profileSource) {
        m_activity = activity;
        m_profileSource = profileSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object result) {
        ChoiceCollection categories = (ChoiceCollection) result;
        // Collections.sort works in place, so the collection stored below is already sorted, and
        // later lookups by country and city index follow this order.
        Collections.sort(categories, new CategoryComparator());
        // The raw cast assumes every element is a Category.
        for (Category country : (ChoiceCollection<Category>) categories) {
            Collections.sort(country.getChoices(), new CountryComparator());
        }

        PersonalActivity.setCountries(m_activity, categories);
        PersonalActivity.selectCountry(m_activity, m_profileSource.getCountryId());
        PersonalActivity.selectCity(m_activity, m_profileSource.getCityId());
    }
}
