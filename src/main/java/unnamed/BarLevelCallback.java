/*
 * Level-result handling for a level bar: on success the IntResponse value is shown through
 * showRegScore, and on failure the error code and text are shown through the bar's context.
 */
package unnamed;

import com.telbevio.sdk.ui.BarLevel;

public final class BarLevelCallback implements ItemCallback
{
    private BarLevel bar = null;

    public BarLevelCallback(final BarLevel bar)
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
