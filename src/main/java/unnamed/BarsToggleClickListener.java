/*
 * Toggles bars on each click by checking two containers separately: a container that has children
 * is emptied, and an empty one is refilled with newly created bars. The top container gets both
 * the TOP and the BOTTOM bar, and the level container gets the LEVEL bar. Each new view is first
 * stored on the activity through its static setter, then read back through the getter to be added
 * and animated.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbevio.sdk.ZeeBarType;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.activity.TestGameActivity;

public final class BarsToggleClickListener
    implements android.view.View.OnClickListener
{

    public BarsToggleClickListener(TestGameActivity testgameactivity, RelativeLayout relativelayout, RelativeLayout relativelayout1)
    {
        activity = testgameactivity;
        topBarLayout = relativelayout;
        levelBarLayout = relativelayout1;
    }

    @Override
    public final void onClick(View view)
    {
        if (topBarLayout.getChildCount() > 0)
        {
            topBarLayout.removeAllViews();
            // Runs only on the hide path and logs the points that TelbeVio reports for the
            // application context.
            Log.d("TestGameActivity", "cached points = " + TelbeVio.getPoints(activity.getApplicationContext()));
        } else
        {
            // -2 is WRAP_CONTENT for both dimensions, and rule 14 (CENTER_HORIZONTAL) centres the
            // bar in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(14, 1);
            TestGameActivity.setBannerLayout(activity, TelbeVio.createBar(activity, ZeeBarType.TOP));
            topBarLayout.addView(TestGameActivity.getBannerLayout(activity), params);
            TestGameActivity.getBannerLayout(activity).startLayoutAnimation();
            // The bottom bar goes into the same top container, but rules 12, 9 and 11
            // (ALIGN_PARENT_BOTTOM, LEFT and RIGHT) pin it to the bottom edge across the full
            // width.
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-2, -2);
            bottomParams.addRule(12, 1);
            bottomParams.addRule(9, 1);
            bottomParams.addRule(11, 1);
            TestGameActivity.setLevelLayout(activity, TelbeVio.createBar(activity, ZeeBarType.BOTTOM));
            topBarLayout.addView(TestGameActivity.getLevelLayout(activity), bottomParams);
            TestGameActivity.getLevelLayout(activity).startLayoutAnimation();
        }
        // This check runs whatever the first branch did, so one click flips both containers.
        if (levelBarLayout.getChildCount() > 0)
        {
            levelBarLayout.removeAllViews();
        } else
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(14, 1);
            TestGameActivity.setFlyerLayout(activity, TelbeVio.createBar(activity, ZeeBarType.LEVEL));
            levelBarLayout.addView(TestGameActivity.getFlyerLayout(activity), params);
            TestGameActivity.getFlyerLayout(activity).startLayoutAnimation();
        }
    }

    private TestGameActivity activity;
    private final RelativeLayout levelBarLayout;
    private final RelativeLayout topBarLayout;
}
