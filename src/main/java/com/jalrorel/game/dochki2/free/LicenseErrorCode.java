package com.jalrorel.game.dochki2.free;

/**
 * Fixed set of reasons for a failed license check; the explicit private constructor adds nothing
 * beyond the enum default.
 */
public enum LicenseErrorCode
{
    INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS, INVALID_PUBLIC_KEY, MISSING_PERMISSION, CANT_CONTACTING_SERVER;

    private LicenseErrorCode()
    {
    }
}
