/*
 * Binder proxy that sends a license-check request to the service named by the interface token, as
 * a single one-way transaction.
 */
package com.jalrorel.game.dochki2.free;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LicenseServiceProxy implements ILicenseService {

  private IBinder remote;

  LicenseServiceProxy(IBinder binder)
  {
    this.remote = binder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  /**
   * Writes the interface token, nonce, package name and the listener's binder (null when no
   * listener is given), then transacts code 1 with flag 1 (one-way) and no reply parcel; the
   * parcel is recycled even if the call throws.
   */
  public void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    IBinder listenerBinder = null;
    try { 
      parcel.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
      parcel.writeLong(nonce);
      parcel.writeString(packageName);
      listenerBinder = null;
      if (listener != null) {
        listenerBinder = listener.asBinder();
      }
      parcel.writeStrongBinder(listenerBinder);
      remote.transact(1, parcel, null, 1);
      return;
    }
    finally {
      parcel.recycle();
    }
 }
}
