/*
 * Click handler that opens the flyer's logout dialog through the static Flyer.showLogoutDialog,
 * ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerRefreshListener implements View.OnClickListener
{
    private Flyer flyer = null;

    public FlyerRefreshListener(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void onClick(final View v)
    {
        Flyer.showLogoutDialog(flyer);
    }
}
