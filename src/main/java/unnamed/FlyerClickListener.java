/*
 * Creates a new flyer on each click and stores it on the activity. The flyer is then tinted, added
 * to the given layout with wrap-content size, and shown.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.activity.TestGameActivity;

public final class FlyerClickListener implements android.view.View.OnClickListener
{

    public FlyerClickListener(TestGameActivity testgameactivity, RelativeLayout relativelayout)
    {
        activity = testgameactivity;
        layout = relativelayout;
    }

    @Override
    public final void onClick(View view)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        TestGameActivity.setFlyer(activity, TelbeVio.createFlyer(activity));
        // The colour is ARGB: alpha 0xaa (170 of 255) over pure green, so the flyer is translucent
        // green.
        TestGameActivity.getFlyer(activity).setBackgroundColor(0xaa00ff00);
        // Each click adds another flyer, and earlier ones stay in the layout.
        layout.addView(TestGameActivity.getFlyer(activity), params);
        TestGameActivity.getFlyer(activity).show();
    }

    private TestGameActivity activity;
    private final RelativeLayout layout;
}
