/*
 * Passes a profile result to a bottom bar: on success the response is cast to GetProfileResponse
 * and handed whole to showGreeting, and on failure its error is shown through the bar's context.
 */
package unnamed;

import com.telbevio.sdk.ui.BarBottom;

public final class BarBottomProfileCallback implements ItemCallback
{
    private BarBottom bar = null;

    public BarBottomProfileCallback(final BarBottom bar)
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
