package unnamed;

import com.telbevio.sdk.activity.TelbeVioActivity;

/**
 * Shows the register form of the activity's top menu when posted or run.
 */
public final class HideTaskRunnable
    implements Runnable
{

    public HideTaskRunnable(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void run()
    {
        activity.topMenu.showRegisterForm();
    }

    private TelbeVioActivity activity;
}
