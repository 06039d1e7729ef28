package com.jalrorel.game.dochki2.free;

import android.content.Context;

import java.util.Hashtable;

/**
 * Licence policy: access is allowed only while the last answer of the licence service was LICENSED.
 * A LICENSED answer also puts headerName under headerValue in the properties, where
 * LicenseChecker.run looks for it.
 */
class AccessGuard implements ResponseHandler
{
    private LicenseStatus lastStatus = LicenseStatus.RETRY;
    private final Hashtable properties;
    private final byte[] headerValue;
    private final byte[] headerName;

    AccessGuard(Context context, PackageSeal seal, Hashtable properties, byte[] headerValue, byte[] headerName, byte[] propertyKey)
    {
        this.properties = properties;
        this.headerValue = headerValue;
        this.headerName = headerName;
    }

    @Override
    public void processServerResponse(LicenseStatus status, ServerResponse response)
    {
        lastStatus = status;
        if (status == LicenseStatus.LICENSED) {
            properties.put(new String(headerValue), new String(headerName));
        }
    }

    @Override
    public boolean allowAccess()
    {
        return lastStatus == LicenseStatus.LICENSED;
    }
}
