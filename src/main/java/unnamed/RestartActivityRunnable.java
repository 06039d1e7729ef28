/*
 * Restarts PersonalActivity with its own intent after a language change, carrying the current
 * profile as the "profile" extra.
 */
package unnamed;

import android.content.Intent;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Runnable for main thread which will restart the activity.
 * 
 */
final class RestartActivityRunnable implements Runnable {

    /**
     * Owning closure.
     */
    private LanguageSelectionListener m_handler;

    /**
     * Main constructor.
     * 
     * @param handler
     *            owning closure instance
     */
    RestartActivityRunnable(final LanguageSelectionListener handler) {
        m_handler = handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        Intent intent = m_handler.activity.getIntent();
        intent.putExtra("profile", PersonalActivity.getProfile(m_handler.activity));
        // The old instance is finished before the same intent starts a new one, so only the new
        // instance remains.
        m_handler.activity.finish();
        m_handler.activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly. The fade animations are
        // looked up by resource name.
        m_handler.activity
                .overridePendingTransition(
                        ApkResourceReader.getResourceId(PersonalActivity
                                .getContext(m_handler.activity), "anim",
                                "fadein"),
                        ApkResourceReader.getResourceId(PersonalActivity
                                .getContext(m_handler.activity), "anim",
                                "fadeout"));
    }

}
