/*
 * Click handler for a top bar that opens the SDK home screen with the bar's context, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.ui.BarTop;

public final class BarTopHomeListener implements View.OnClickListener
{
    private BarTop bar = null;

    public BarTopHomeListener(final BarTop bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(final View v)
    {
        TelbeVio.displaySdkHomeScreen(bar.getContext());
    }
}
