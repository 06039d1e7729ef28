/*
 * Device check that returns LICENSED for every device ID passed in.
 */
package com.jalrorel.game.dochki2.free;

public class DeviceLicenseChecker implements DeviceChecker
{
    @Override
    public LicenseStatus isDeviceAllowed(String deviceId)
    {
        return LicenseStatus.LICENSED;
    }
}
