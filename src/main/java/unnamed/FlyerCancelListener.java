/*
 * Dialog button handler that only cancels the dialog; the flyer passed to the constructor is not
 * kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerCancelListener implements DialogInterface.OnClickListener
{
    public FlyerCancelListener(Flyer flyer)
    {
        super();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id)
    {
        dialog.cancel();
    }
}
