/*
 * Handles the result of saving the profile: success shows a toast and reloads the profile through
 * SessionManager, and failure shows the server error.
 */
package unnamed;

import android.widget.Toast;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Perform handling of profile update.
 * 
 */
public final class ProfileUpdateListener implements ItemCallback {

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
    public ProfileUpdateListener(final PersonalActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Add result handling.
     * 
     * @param request
     *            event source
     */
    @Override
    public void onItemAdded(final BaseResponse request) {
        Toast.makeText(
                activity,
                ApkResourceReader.getStringResource(
                        PersonalActivity.getContext(activity),
                        "personal_updated_success"), Toast.LENGTH_LONG).show();

        // The cached profile is cleared before fetchProfile is called. ProfileUpdateResultListener
        // then re-initialises the top menu listeners when the fetch succeeds.
        SessionManager.getInstance(activity.getApplicationContext())
                .clearCachedProfile();
        SessionManager.getInstance(activity.getApplicationContext())
                .fetchProfile(new ProfileUpdateResultListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemRemoved(final BaseResponse response) {
        // The error code and text are passed unchanged to ErrorMessages with the application
        // context.
        ErrorMessages
                .showError(response.getErrorCode(), response.getErrorText(),
                        activity.getApplicationContext());
    }
}
