package com.jalrorel.game.dochki2.free;

/**
 * Contract for taking a license status together with its server response, and for answering
 * whether access is allowed.
 */
public abstract interface ResponseHandler
{
    public abstract void processServerResponse(LicenseStatus paramLicenseStatus, ServerResponse paramServerResponse);

    public abstract boolean allowAccess();
}
