/*
 * Ignores the result value and calls onReady on the activity each time the callback fires.
 */
package unnamed;

import com.telbevio.sdk.activity.TelbeVioActivity;

public final class RefreshCallback
    implements ResultCallback
{

    public RefreshCallback(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onResult(Object obj)
    {
        activity.onReady();
    }

    private TelbeVioActivity activity;
}
