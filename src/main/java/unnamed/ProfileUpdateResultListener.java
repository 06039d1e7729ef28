/*
 * Finishes the profile refresh started by ProfileUpdateListener, reaching the activity through
 * that listener's field.
 */
package unnamed;

import android.widget.Toast;

/**
 * Perform handling of profile update result.
 * 
 */
final class ProfileUpdateResultListener implements ItemCallback {

    /**
     * Owning closure.
     */
    private ProfileUpdateListener m_profileUpdate;

    /**
     * Main constructor.
     * 
     * @param theProfile
     *            closure instance
     */
    ProfileUpdateResultListener(final ProfileUpdateListener theProfile) {
        m_profileUpdate = theProfile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemAdded(final BaseResponse response) {
        // The fetched response itself is not read.
        m_profileUpdate.activity.topMenu.initListeners();
    }

    @Override
    public void onItemRemoved(final BaseResponse response) {
        // Failure shows the raw error text in a toast instead of going through ErrorMessages as
        // the other listeners do.
        Toast.makeText(m_profileUpdate.activity, response.getErrorText(),
                Toast.LENGTH_LONG).show();
    }
}
