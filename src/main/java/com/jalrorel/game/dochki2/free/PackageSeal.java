package com.jalrorel.game.dochki2.free;

/**
 * Seal of the licence state for this package; the guard keeps no state that needs it, so it only
 * takes what LicenseChecker hands in.
 */
class PackageSeal
{
    PackageSeal(byte[] seed, String packageName, String fileName)
    {
    }
}
