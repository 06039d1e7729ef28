/*
 * Shows a modal alert on its own worker thread, which needs its own message loop to host the
 * dialog. run prepares a Looper, publishes a QuitHandler and the built dialog through static
 * LicenseChecker fields, and then blocks in Looper.loop. Only after that loop returns are the
 * dialog, the handler and dialogShowing cleared, so those fields describe the dialog for as long
 * as the thread is looping.
 */
package com.jalrorel.game.dochki2.free;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Html;

final class AlertThread extends Thread
{
    final String title;
    final String message;
    final String buttonText;

    AlertThread(String title, String message, String buttonText)
    {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public void run()
    {
        // Android dialogs and handlers need a Looper on the thread that creates them, so the
        // Looper is prepared before the QuitHandler and the builder are made.
        Looper.prepare();
        if (Looper.myLooper() != null) {
            LicenseChecker.dialogHandler = new QuitHandler(this);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppCtrl.context);

            dialogBuilder.setOnKeyListener(new KeyConsumeListener(this));

            if (title != null) {
                dialogBuilder.setTitle(title);
            }

            if (message != null) {
                dialogBuilder.setMessage(Html.fromHtml(message));
            }

            if (buttonText != null) {
                dialogBuilder.setNegativeButton(buttonText, new DialogCancelListener(this));
            }

            LicenseChecker.dialog = dialogBuilder.create();
            LicenseChecker.dialog.setCancelable(false);
            LicenseChecker.dialog.show();

            // This call blocks for the whole life of the dialog, and the cleanup below runs only
            // once this thread's looper stops.
            Looper.loop();

            LicenseChecker.dialog = null;
            LicenseChecker.dialogHandler = null;
            LicenseChecker.dialogShowing = false;
        }
    }
}
