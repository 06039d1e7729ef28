/*
 * Click handler that cancels LicenseChecker's shared dialog, polls every 20 ms until it stops
 * showing, and only then signals LicenseChecker's dialog handler.
 */
package com.jalrorel.game.dochki2.free;

import android.content.DialogInterface;
import android.os.SystemClock;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

  final AlertThread owner;

  DialogCancelListener(AlertThread owner0) {
        owner = owner0;
    } 

    public void onClick(DialogInterface dialoginterface, int i) {
        LicenseChecker.dialog.cancel();
        for(; LicenseChecker.dialog.isShowing(); SystemClock.sleep(20L));
        LicenseChecker.sendToHandler(LicenseChecker.dialogHandler);
    }    
}
