/*
 * Dialog button handler that cancels the dialog and then asks the flyer to request user info, so
 * the dialog is gone before the request starts.
 */
package unnamed;

import android.content.DialogInterface;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerConfirmListener implements DialogInterface.OnClickListener
{
    private Flyer flyer = null;

    public FlyerConfirmListener(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id)
    {
        dialog.cancel();
        Flyer.requestUserInfo(flyer);
    }
}
