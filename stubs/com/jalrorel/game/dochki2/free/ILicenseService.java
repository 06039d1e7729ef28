// Stand-in for the app store's licence service binder interface (outside code, not in this project):
// only the call LicenseServiceProxy makes.
package com.jalrorel.game.dochki2.free;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILicenseService extends IInterface
{
    void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException;
}
