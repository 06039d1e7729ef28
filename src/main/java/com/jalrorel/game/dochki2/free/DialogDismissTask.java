package com.jalrorel.game.dochki2.free;

import android.os.SystemClock;

class DialogDismissTask
    implements Runnable {
  final DialogForm owner;

  DialogDismissTask(DialogForm form) {
    owner = form;
  }

  @Override
  public void run() {
    if (owner.dialog != null) {
      owner.dialog.cancel();
      // Waits until the dialog reports hidden before dropping the reference. Skipped when there is
      // no dialog.
      while (owner.dialog.isShowing())
        SystemClock.sleep(20L);
      owner.dialog = null;
    }
  }
}
