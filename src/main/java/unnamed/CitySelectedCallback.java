/*
 * Stores the city picked in the city list: its index, its id and its display text, all read from
 * the choices of the country at the profile's current country index.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of selected city change.
 * 
 */
final class CitySelectedCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private CityClickListener m_holder;

    /**
     * Main constructor.
     * 
     * @param theHolder
     *            owning closure instance
     */
    CitySelectedCallback(final CityClickListener theHolder) {
        m_holder = theHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        Integer result = (Integer) resultCandidate;
        // A null result leaves profile and view unchanged.
        if (result != null) {
            PersonalActivity.getProfile(m_holder.activity).setCityIndex(result);
            // The index is resolved against the same country's choices that CityClickListener
            // listed. It stays valid only while the country index has not changed since the list
            // was shown.
            PersonalActivity.getProfile(m_holder.activity)
                    .setCityId(
                            ((Country) ((Category) PersonalActivity.getCountries(
                                    m_holder.activity).get(PersonalActivity
                                    .getProfile(m_holder.activity).getCountryIndex()))
                                    .getChoices().get(result)).getId());

            PersonalActivity.getCityView(m_holder.activity).setText(
                    ((Country) ((Category) PersonalActivity.getCountries(
                            m_holder.activity).get(PersonalActivity
                            .getProfile(m_holder.activity).getCountryIndex()))
                            .getChoices().get(result)).toString());
        }
    }
}
