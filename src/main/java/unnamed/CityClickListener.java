/*
 * Shows a single-choice list of cities for the profile's currently selected country, with
 * CitySelectedCallback applying the pick.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of click on city field.
 * 
 */
public final class CityClickListener implements View.OnClickListener {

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
    public CityClickListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        // The click does nothing until the countries are loaded and the country at the profile's
        // country index has at least one city. For example, a country with an empty choice list
        // opens no dialog.
        if (PersonalActivity.getCountries(activity) != null
                && ((Category) PersonalActivity.getCountries(activity).get(
                        PersonalActivity.getProfile(activity).getCountryIndex()))
                        .getChoices().size() > 0) {
            String[] cities = ((Category) PersonalActivity.getCountries(activity)
                    .get(PersonalActivity.getProfile(activity).getCountryIndex()))
                    .getChoices().toStringArray();

            // The title is a string resource id looked up by name, and the current city index
            // marks the preselected row.
            activity.showSingleChoice(
                    ApkResourceReader.getResourceId(
                            PersonalActivity.getContext(activity), "string",
                            "personal_city_spinner"), cities,
                            PersonalActivity.getProfile(activity).getCityIndex(),
                    new CitySelectedCallback(this));
        }
    }
}
