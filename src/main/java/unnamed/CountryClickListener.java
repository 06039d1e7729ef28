/*
 * Shows the loaded countries as a single-choice list with the profile's country index preselected,
 * and lets CountrySelectedCallback apply the pick.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of click on country field.
 * 
 */
public final class CountryClickListener implements View.OnClickListener {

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
    public CountryClickListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        // Before the countries arrive, the collection is null and the click is ignored.
        if (PersonalActivity.getCountries(activity) != null) {
            // Rows come from the country collection's toStringArray, in its stored order.
            activity.showSingleChoice(
                    ApkResourceReader.getResourceId(
                            PersonalActivity.getContext(activity), "string",
                            "personal_country"),
                    PersonalActivity.getCountries(activity).toStringArray(),
                    PersonalActivity.getProfile(activity).getCountryIndex(),
                    new CountrySelectedCallback(this));
        }
    }
}
