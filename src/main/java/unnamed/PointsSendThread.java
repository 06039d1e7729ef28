/*
 * Sends a fixed points report and then a fixed USD money statistic through TelbeVio. It runs on
 * its own thread and takes the application context from the owning listener's activity.
 */
package unnamed;

import com.telbevio.sdk.TelbeVio;

final class PointsSendThread extends Thread
{

    @Override
    public final void run()
    {
        TelbeVio.sendPoints(owner.activity.getApplicationContext(), 1000, 10);
        TelbeVio.sendMoneyStatistics(owner.activity.getApplicationContext(), "USD", 1234.5678);
    }

    PointsSendThread(PointsSendClickListener pointssendclicklistener)
    {
        super();
        owner = pointssendclicklistener;
    }

    private PointsSendClickListener owner;
}
