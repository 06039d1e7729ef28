/*
 * Moves the activity's gallery forward one item and wraps to the first after the last. It then
 * reposts the activity's runnable on its handler with a 5000 ms delay.
 */
package unnamed;

import com.telbevio.sdk.activity.TelbeVioActivity;

public final class SliderAdvanceTask
    implements Runnable
{

    public SliderAdvanceTask(TelbeVioActivity zeerabbitactivity)
    {
        activity = zeerabbitactivity;
    }

    @Override
    public final void run()
    {
        int i = TelbeVioActivity.getGallery(activity).getSelectedItemPosition() + 1;
        // For example, with 4 images and item 3 selected, i is 4, which is not below 4, so the
        // selection wraps to 0.
        if (i < TelbeVioActivity.getAdapter(activity).getCount())
        {
            TelbeVioActivity.getGallery(activity).setSelection(i, true);
        } else
        {
            TelbeVioActivity.getGallery(activity).setSelection(0, true);
        }
        TelbeVioActivity.getMessageHandler(activity).postDelayed(TelbeVioActivity.getRunnable(activity), 5000L);
    }

    private TelbeVioActivity activity;
}
