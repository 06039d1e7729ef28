package com.jalrorel.game.dochki2.free;

import android.content.Context;

import java.util.Hashtable;

/**
 * Licence policy: access is allowed only while the last answer of the licence service was LICENSED.
 */
class AccessGuard implements ResponseHandler
{
    private LicenseStatus lastStatus = LicenseStatus.RETRY;

    AccessGuard(Context context, PackageSeal seal, Hashtable properties, byte[] headerValue, byte[] headerName, byte[] propertyKey)
    {
    }

    @Override
    public void processServerResponse(LicenseStatus status, ServerResponse response)
    {
        lastStatus = status;
    }

    @Override
    public boolean allowAccess()
    {
        return lastStatus == LicenseStatus.LICENSED;
    }
}
