package com.jalrorel.game.dochki2.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving end of LicenseResultListener: the licence service calls verifyLicense through this binder.
 */
abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener
{
    private static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        verifyLicense(data.readInt(), data.readString(), data.readString());
        return true;
    }
}
