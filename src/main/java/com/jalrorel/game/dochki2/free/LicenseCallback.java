package com.jalrorel.game.dochki2.free;

/**
 * Maps each license outcome onto shared LicenseChecker state. Allowing saves the stored state,
 * while refusal and an application error both delete it. Each outcome logs its own code and sets
 * state to okState, failedState or errorState. The error code passed to applicationError is
 * ignored.
 */
class LicenseCallback implements LicenseListener {
    protected LicenseCallback() {
    }

    @Override
    public void allow() {
        LicenseChecker.saveStoredState();
        LicenseChecker.logMessage(LicenseChecker.codeZero);
        LicenseChecker.state = LicenseChecker.okState;
    }

    @Override
    public void dontAllow() {
        LicenseChecker.deleteStoredState();
        LicenseChecker.logMessage(LicenseChecker.codeOne);
        LicenseChecker.state = LicenseChecker.failedState;
    }

    @Override
    public void applicationError(LicenseErrorCode errorCode) {
        LicenseChecker.deleteStoredState();
        LicenseChecker.logMessage(LicenseChecker.codeTwo);
        LicenseChecker.state = LicenseChecker.errorState;
    }
}
