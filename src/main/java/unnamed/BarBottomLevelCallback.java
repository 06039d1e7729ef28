/*
 * Passes a level result to a bottom bar: on success the IntResponse value goes to showRegScore,
 * and on failure the error code and text are shown through the bar's context.
 */
package unnamed;

import com.telbevio.sdk.ui.BarBottom;

public final class BarBottomLevelCallback implements ItemCallback
{
    private BarBottom bar = null;

    public BarBottomLevelCallback(final BarBottom bar)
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
