package com.jalrorel.game.dochki2.free;

/**
 * Construction posts a RefreshTask to the checker's handler to run after 10 seconds. Each
 * verifyLicense result is re-posted to that same handler as a VerifyTask, so results are handled
 * on the handler's thread. cancelTimeout removes the pending RefreshTask, and the 10-second window
 * starts as soon as the object exists.
 */
class LicenseTimeout extends LicenseResultListenerStub {
    final LicenseManager checker;
    final LicenseListener2 listener;
    private Runnable timeoutTask;

    public LicenseTimeout(LicenseManager checker, LicenseListener2 listener) {
        this.checker = checker;
        this.listener = listener;
        this.timeoutTask = new RefreshTask(this, checker);
        this.scheduleTimeout();
    }

    @Override
    public void verifyLicense(int responseCode, String signedData, String signature) {
        this.checker.handler.post(new VerifyTask(this, responseCode, signedData, signature));
    }

    private void scheduleTimeout() {
        this.checker.handler.postDelayed(this.timeoutTask, 10000L);
    }

    final void cancelTimeout() {
        this.checker.handler.removeCallbacks(this.timeoutTask);
    }
}
