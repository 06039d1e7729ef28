package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Perform handling of confirmation dialog for game link.
 * 
 */
final class GameLinkConfirmCallback implements ResultCallback {

    /**
     * Owning closure.
     */
    private GameLinkClickListener m_owner;

    /**
     * Game link.
     */
    private final String url;

    /**
     * Main constructor.
     * 
     * @param theOwner
     *            owning closure instance
     * @param inputUrl
     *            URL associated with game
     */
    GameLinkConfirmCallback(final GameLinkClickListener theOwner,
            final String inputUrl) {
        m_owner = theOwner;
        url = inputUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Object resultCandidate) {
        // A null result throws on unboxing. Declining does nothing.
        boolean confirmed = (Boolean) resultCandidate;
        if (confirmed) {
            // ACTION_VIEW hands the url to another app. With no matching handler, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            m_owner.activity.startActivity(intent);
        }
    }
}
