/*
 * Click handler that opens the SDK home screen with the bottom bar's context; the clicked view
 * itself is ignored.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.ui.BarBottom;

public final class BarBottomHomeListener implements View.OnClickListener
{
    private BarBottom bar = null;

    public BarBottomHomeListener(final BarBottom bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onClick(final View v)
    {
        TelbeVio.displaySdkHomeScreen(bar.getContext());
    }
}
