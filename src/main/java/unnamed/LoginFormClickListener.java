/*
 * Click handler that calls login on the form it was built with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginFormClickListener implements View.OnClickListener
{
    private LoginForm form = null;

    public LoginFormClickListener(final LoginForm form)
    {
        super();
        this.form = form;
    }

    @Override
    public final void onClick(final View v)
    {
        form.login();
    }
}
