package com.jalrorel.game.dochki2.free;

class VerifyTask
    implements Runnable {
  final LicenseTimeout owner;
  final int index;
  final String key;
  final String value;

  VerifyTask(LicenseTimeout timeout, int code, String data, String signature) {
    owner = timeout;
    index = code;
    key = data;
    value = signature;
  }

  @Override
  public void run() {
    // Does nothing once the listener has left pendingChecks. Otherwise the timeout is cancelled
    // before verifying and dispatching.
    if (owner.checker.pendingChecks.contains(owner.listener)) {
      owner.cancelTimeout();
      owner.listener.verify(owner.checker.verificationKey, index, key, value);
      LicenseManager.dispatchResult(owner.checker, owner.listener);
    }
  }
}
