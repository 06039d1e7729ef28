/*
 * Passes a level result to a top bar: on success the IntResponse value goes to showRegScore, and
 * on failure the error is shown through the bar's context.
 */
package unnamed;

import com.telbevio.sdk.ui.BarTop;

public final class BarTopLevelCallback implements ItemCallback
{
    private BarTop bar = null;

    public BarTopLevelCallback(final BarTop bar)
    {
        this.bar = bar;
    }

    @Override
    public final void onItemAdded(final BaseResponse data)
    {
        final IntResponse response = (IntResponse) data;
        bar.showRegScore(response.getValue());
    }

    @Override
    public final void onItemRemoved(final BaseResponse data)
    {
        ErrorMessages.showError(data.getErrorCode(), data.getErrorText(), bar.getContext());
    }
}
