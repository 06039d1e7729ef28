/*
 * Dialog key listener that returns true for every key, so the dialog consumes all key presses,
 * including Back, and none reach default handling.
 */
package com.jalrorel.game.dochki2.free;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyConsumeListener implements android.content.DialogInterface.OnKeyListener {

  final AlertThread owner;

  KeyConsumeListener(AlertThread owner0) {
        owner = owner0;
    } 

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return true;
    }    
}
