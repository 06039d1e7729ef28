package unnamed;

import com.telbevio.sdk.activity.TelbeVioActivity;

/**
 * Shows the login form of the activity's top menu when posted or run.
 */
public final class ShowTaskRunnable
    implements Runnable
{

    public ShowTaskRunnable(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void run()
    {
        activity.topMenu.showLoginForm();
    }

    private TelbeVioActivity activity;
}
