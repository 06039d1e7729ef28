/*
 * Reacts to the outcome of loading a locale: success restarts PersonalActivity through
 * RestartActivityRunnable, and failure shows an error toast.
 */
package unnamed;

import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Handler for locale load success event.
 * 
 */
public final class LanguageSelectionListener implements LocaleLoadListener {

    /**
     * Activity.
     */
    final PersonalActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public LanguageSelectionListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Success handling.
     */
    @Override
    public void onSuccess() {
        // runOnUiThread runs the restart at once when already on the UI thread and otherwise posts
        // it there, so the restart runs on the UI thread whichever thread reports success.
        activity.runOnUiThread(new RestartActivityRunnable(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure() {
        Toast.makeText(
                activity,
                ApkResourceReader.getStringResource(PersonalActivity
                        .getContext(activity), "toast_error_language_selection"),
                Toast.LENGTH_LONG).show();
    }
}
