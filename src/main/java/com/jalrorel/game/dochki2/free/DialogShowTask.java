package com.jalrorel.game.dochki2.free;

import android.app.Dialog;
import android.view.WindowManager;

class DialogShowTask
    implements Runnable {
  final DialogForm owner;

  DialogShowTask(DialogForm form) {
    owner = form;
  }

  @Override
  public void run() {
    // A new dialog is built on every run, replacing any earlier reference.
    owner.dialog = new Dialog(AppCtrl.context);
    owner.dialog.setTitle(owner.title);
    owner.dialog.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    // Not cancelable, so the back key cannot close it. Only DialogDismissTask removes it.
    owner.dialog.setCancelable(false);
    owner.dialog.setContentView(owner.root);
    owner.dialog.show();
    // Cleared only after show() returns, so code waiting on this flag sees a shown dialog.
    owner.waitingForShow = false;
  }
}
