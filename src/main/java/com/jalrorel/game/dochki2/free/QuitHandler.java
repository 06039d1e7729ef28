/*
 * Handler bound to the creating thread's Looper; a message whose what is 0 quits that looper,
 * ending its loop.
 */
package com.jalrorel.game.dochki2.free;

import android.os.Handler;
import android.os.Message;

class QuitHandler extends Handler {

  final AlertThread outer;

  QuitHandler(AlertThread paramAlertThread)
  {
    super();
    outer = paramAlertThread;
  }

  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 0)
      getLooper().quit();
  }
}
