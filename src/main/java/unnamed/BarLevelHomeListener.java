/*
 * Click handler for a level bar that opens the SDK home screen with the bar's context, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.ui.BarLevel;

public final class BarLevelHomeListener implements View.OnClickListener
{
    private BarLevel bar = null;

    public BarLevelHomeListener(final BarLevel bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(final View v)
    {
        TelbeVio.displaySdkHomeScreen(bar.getContext());
    }
}
