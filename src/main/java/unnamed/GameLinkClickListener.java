/*
 * Checks the URL stored in the clicked view's tag. A valid URL leads to a confirmation dialog
 * before GameLinkConfirmCallback opens it; otherwise a toast reports an invalid URL.
 */
package unnamed;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.telbevio.sdk.activity.SingleGameActivity;

/**
 * Perform handling of click on game field.
 * 
 */
public final class GameLinkClickListener implements View.OnClickListener {

    /**
     * Activity.
     */
    SingleGameActivity activity;

    /**
     * Main constructor.
     * 
     * @param theActivity
     *            associated activity
     */
    public GameLinkClickListener(final SingleGameActivity theActivity) {
        activity = theActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        // The tag must be a String or null; any other type throws ClassCastException here.
        String url = (String) view.getTag();
        // URLUtil.isValidUrl returns false for null, so an untagged view takes the toast branch.
        if (URLUtil.isValidUrl(url)) {
            // The URL is captured in the callback at this point, so a later change of the tag does
            // not affect what opens.
            activity.showConfirm(ApkResourceReader.getStringResource(
                    SingleGameActivity.asContext(activity),
                    "confirmation_title"),
                    ApkResourceReader.getStringResource(
                            SingleGameActivity.asContext(activity),
                            "confirmation_out"),
                    new GameLinkConfirmCallback(this, url));
        } else {
            Toast.makeText(
                    activity.getApplicationContext(),
                    ApkResourceReader.getStringResource(
                            SingleGameActivity.asContext(activity),
                            "toast_invalid_url"), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
