/*
 * Applies a newly picked country and resets the city, because the old city belongs to the previous
 * country's choices.
 */
package unnamed;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of selected country change.
 * 
 */
final class CountrySelectedCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private CountryClickListener m_holder;

    /**
     * Main constructor.
     * 
     * @param theHolder
     *            owning closure instance
     */
    CountrySelectedCallback(final CountryClickListener theHolder) {
        m_holder = theHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        Integer result = (Integer) resultCandidate;
        int selected = PersonalActivity.getProfile(m_holder.activity).getCountryIndex();

        // Null is tested first, so the unboxing comparison never sees null. Picking the already
        // selected country changes nothing and keeps its city.
        if (result != null && selected != result) {
            Category area = (Category) PersonalActivity.getCountries(
                    m_holder.activity).get(result);
            PersonalActivity.getProfile(m_holder.activity).setCountryIndex(result);
            // A change resets the city to index 0 and to Country.NONE's id and name. For example,
            // moving from country 2 to country 5 leaves city index 0 and shows Country.NONE's
            // name.
            PersonalActivity.getProfile(m_holder.activity).setCityIndex(0);
            PersonalActivity.getProfile(m_holder.activity)
                    .setCountryId(area.getId());
            PersonalActivity.getProfile(m_holder.activity)
                    .setCityId(Country.NONE.getId());

            PersonalActivity.getCountryView(m_holder.activity).setText(
                    area.toString());
            PersonalActivity.getCityView(m_holder.activity).setText(
                    Country.NONE.getName());
        }
    }
}
