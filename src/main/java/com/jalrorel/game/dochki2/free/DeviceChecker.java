/*
 * Contract that maps a device identifier string to a LicenseStatus.
 */
package com.jalrorel.game.dochki2.free;

public interface DeviceChecker {
    public LicenseStatus isDeviceAllowed(String deviceId);
}
