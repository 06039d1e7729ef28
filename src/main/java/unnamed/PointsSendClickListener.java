/*
 * Starts a new PointsSendThread on each click, so the SDK calls run off the UI thread. The thread
 * reads the activity field below.
 */
package unnamed;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;

public final class PointsSendClickListener
    implements android.view.View.OnClickListener
{

    public PointsSendClickListener(TestGameActivity testgameactivity)
    {
        activity = testgameactivity;
    }

    @Override
    public final void onClick(View view)
    {
        (new PointsSendThread(this)).start();
    }

    TestGameActivity activity;
}
