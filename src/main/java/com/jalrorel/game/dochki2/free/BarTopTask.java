/*
 * Runnable that shows or hides AppCtrl.mBarTop, changing the visibility only when it differs from
 * the requested state; hiding uses GONE. It clears AppCtrl.waitingForUi even when the bar is null.
 */
package com.jalrorel.game.dochki2.free;

import android.view.View;

final class BarTopTask implements Runnable
{
    BarTopTask(boolean visible)
    {
        this.visible = visible;
    }

    final boolean visible;

    @Override
    public void run()
    {
        if(AppCtrl.mBarTop != null){
            int state = AppCtrl.mBarTop.getVisibility();

            if(visible){
                if(state != View.VISIBLE){
                    AppCtrl.mBarTop.setVisibility(View.VISIBLE);
                }
            } else {
                if(state == View.VISIBLE){
                    AppCtrl.mBarTop.setVisibility(View.GONE) ;
                }
            }
        }
        AppCtrl.waitingForUi = false;
    }
}
