package com.millennialmedia.android;

import android.content.DialogInterface;

/**
 * Dialog click listener that just cancels the dialog
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog by cancelling it, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
