/*
 * Click handler that first logs the account out with the context passed in, and then calls reload
 * on the flyer, in that order.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerCloseListener implements View.OnClickListener
{
    private Flyer flyer = null;
    private final Context context;

    public FlyerCloseListener(final Flyer flyer, final Context context)
    {
        super();
        this.flyer = flyer;
        this.context = context;
    }

    @Override
    public final void onClick(final View v)
    {
        AccountUtil.logout(context);
        Flyer.reload(flyer);
    }
}
