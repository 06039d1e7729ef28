/*
 * Click handler that reads the email and password fields exactly as typed, with no trimming or
 * checks, and passes both to Flyer.register. Empty fields arrive as empty strings, not null.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerSearchListener implements View.OnClickListener
{
    private Flyer flyer = null;

    public FlyerSearchListener(final Flyer flyer)
    {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void onClick(final View v)
    {
        final String login = Flyer.getMailField(flyer).getText().toString();
        final String password = Flyer.getPasswordField(flyer).getText().toString();
        Flyer.register(flyer, login, password);
    }
}
