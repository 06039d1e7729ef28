/*
 * Opens the single-choice language list with the profile's language index preselected;
 * LanguageSelectedCallback applies the choice.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of click on language field.
 * 
 */
public final class LanguageClickListener implements View.OnClickListener {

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
    public LanguageClickListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        // The empty array is the fallback while languages are not loaded. The dialog still opens,
        // just without rows, instead of being skipped as the country click is.
        String[] languages = new String[] {};

        if (PersonalActivity.getLanguages(activity) != null) {
            languages = PersonalActivity.getLanguages(activity).toStringArray();
        }

        // The title is the "personal_language" string resource id.
        activity.showSingleChoice(
                ApkResourceReader.getResourceId(
                        PersonalActivity.getContext(activity), "string",
                        "personal_language"), languages,
                PersonalActivity.getProfile(activity).getLanguageIndex(),
                new LanguageSelectedCallback(this));
    }
}
