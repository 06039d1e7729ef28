package com.jalrorel.game.dochki2.free;

class RefreshTask
    implements Runnable {
  final LicenseTimeout owner;
  final LicenseManager target;

  RefreshTask(LicenseTimeout timeout, LicenseManager manager) {
    owner = timeout;
    target = manager;
  }

  @Override
  public void run() {
    // Handles the timeout without checking pendingChecks, then dispatches the result.
    owner.checker.handleTimeout(owner.listener);
      LicenseManager.dispatchResult(owner.checker, owner.listener);
  }
}
