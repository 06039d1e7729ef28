/*
 * Click handler that calls Flyer.register with null login and password, unlike the search
 * listener, which passes the text typed into the fields.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerResetListener implements View.OnClickListener
{
    private Flyer flyer = null;

    public FlyerResetListener(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void onClick(final View v)
    {
        Flyer.register(flyer, null, null);
    }
}
