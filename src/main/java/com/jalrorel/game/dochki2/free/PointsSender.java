package com.jalrorel.game.dochki2.free;

import com.telbevio.sdk.TelbeVio;

/**
 * Reports AppCtrl's pending points and level through the TelbeVio SDK, refreshes the top bar if
 * one exists, and then clears AppCtrl.waitingForUi.
 */
final class PointsSender implements Runnable
{
    @Override
    public void run()
    {
        TelbeVio.sendPoints(AppCtrl.context, AppCtrl.pendingPoints, AppCtrl.pendingLevel);
        if(AppCtrl.mBarTop != null) AppCtrl.mBarTop.update();
        AppCtrl.waitingForUi = false;
    }

}
