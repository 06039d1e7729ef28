package com.jalrorel.game.dochki2.free;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder IInterface with one callback that receives a response code, signed data and a signature,
 * and may throw RemoteException.
 */
public abstract interface LicenseResultListener
        extends IInterface
{
    public abstract void verifyLicense(int paramInt, String paramString1, String paramString2)
            throws RemoteException;
}
