/*
 * Passes a profile result to a top bar: on success the response is cast to GetProfileResponse and
 * handed whole to showGreeting, and on failure its error is shown through the bar's context.
 */
package unnamed;

import com.telbevio.sdk.ui.BarTop;

public final class BarTopProfileCallback implements ItemCallback
{
    private BarTop bar = null;

    public BarTopProfileCallback(final BarTop bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final GetProfileResponse response = (GetProfileResponse) data;
        bar.showGreeting(response);
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        ErrorMessages.showError(data.getErrorCode(), data.getErrorText(), bar.getContext());
    }
}
