// Stand-in for the app store's licence service (outside code that can't be had here): the binder
// that LicenseManager's bindService connects to. It always refuses: each checkLicense call is
// answered NOT_LICENSED, unsigned, through the listener binder that LicenseServiceProxy sends.
package com.jalrorel.game.dochki2.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RefusingLicenseService extends Binder
{
    private static final int NOT_LICENSED = 1;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.android.vending.licensing.ILicensingService");
        data.readLong();
        data.readString();
        IBinder listener = data.readStrongBinder();
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
            answer.writeInt(NOT_LICENSED);
            answer.writeString(null);
            answer.writeString(null);
            listener.transact(1, answer, null, FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
