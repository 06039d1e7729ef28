/*
 * Stores the loaded items as the activity's banners and passes them to its gallery adapter. It
 * starts the auto-advance runnable only when there is more than one item, and shows the error on
 * the failure path.
 */
package unnamed;

import com.telbevio.sdk.activity.TelbeVioActivity;

public final class FeaturedOffersCallback
    implements ItemCallback
{

    public FeaturedOffersCallback(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void onItemAdded(BaseResponse baseresponse)
    {
        OrderResponse response = (OrderResponse)baseresponse;
        activity.banners = response.getItems();
        TelbeVioActivity.getAdapter(activity).setImages(activity.banners, false);
        // One or zero banners give nothing to rotate. For example, 3 items start the runnable and
        // 1 item does not.
        if (response.getItems().size() > 1)
        {
            TelbeVioActivity.getRunnable(activity).run();
        }
    }

    @Override
    public final void onItemRemoved(BaseResponse baseresponse)
    {
        ErrorMessages.showError(baseresponse.getErrorCode(), baseresponse.getErrorText(), activity.getApplicationContext());
    }

    private TelbeVioActivity activity;
}
