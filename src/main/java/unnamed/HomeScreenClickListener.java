/*
 * Opens the SDK home screen over the given activity on every click. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.activity.TestGameActivity;

public final class HomeScreenClickListener implements View.OnClickListener
{

    public HomeScreenClickListener(TestGameActivity testgameactivity)
    {
        activity = testgameactivity;
    }

    @Override
    public final void onClick(View view)
    {
        TelbeVio.displaySdkHomeScreen(activity);
    }

    private TestGameActivity activity;
}
