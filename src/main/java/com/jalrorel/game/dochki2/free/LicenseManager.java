package com.jalrorel.game.dochki2.free;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Asks the store's licence service about this package and hands each answer to its LicenseListener2.
 * A public key that does not decode leaves verificationKey null, so no signed answer verifies.
 */
class LicenseManager implements ServiceConnection
{
    private static final SecureRandom RANDOM = new SecureRandom();

    final Handler handler;
    final Set<LicenseListener2> pendingChecks = new HashSet<LicenseListener2>();
    final PublicKey verificationKey;
    private final Queue<LicenseListener2> queuedChecks = new LinkedList<LicenseListener2>();
    private final Context context;
    private final ResponseHandler policy;
    private final String packageName;
    private final String versionCode;
    private ILicenseService service;

    LicenseManager(Context context, ResponseHandler policy, String encodedPublicKey)
    {
        this.context = context;
        this.policy = policy;
        PublicKey key = null;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)));
        } catch (Exception e) {
        }
        verificationKey = key;
        packageName = context.getPackageName();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Exception e) {
        }
        versionCode = version;
        HandlerThread thread = new HandlerThread("license");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    synchronized void checkAccess(LicenseListener callback)
    {
        if (policy.allowAccess()) {
            callback.allow();
            return;
        }
        LicenseListener2 check = new LicenseListener2(policy, callback, RANDOM.nextInt(), packageName, versionCode);
        queuedChecks.offer(check);
        if (service != null) {
            runChecks();
            return;
        }
        try {
            Intent intent = new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending");
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                queuedChecks.remove(check);
                handleTimeout(check);
            }
        } catch (SecurityException e) {
            queuedChecks.remove(check);
            callback.applicationError(LicenseErrorCode.MISSING_PERMISSION);
        }
    }

    private void runChecks()
    {
        LicenseListener2 check;
        while ((check = queuedChecks.poll()) != null) {
            pendingChecks.add(check);
            try {
                service.checkLicense(check.nonce, check.packageName, new LicenseTimeout(this, check));
            } catch (RemoteException e) {
                pendingChecks.remove(check);
                handleTimeout(check);
            }
        }
    }

    synchronized void handleTimeout(LicenseListener2 check)
    {
        check.handleResponse(LicenseStatus.RETRY, null);
    }

    static void dispatchResult(LicenseManager manager, LicenseListener2 check)
    {
        synchronized (manager) {
            manager.pendingChecks.remove(check);
            if (manager.pendingChecks.isEmpty()) {
                manager.cleanupService();
            }
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder)
    {
        service = new LicenseServiceProxy(binder);
        runChecks();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name)
    {
        service = null;
    }

    private void cleanupService()
    {
        if (service != null) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
            }
            service = null;
        }
    }

    synchronized void onDestroy()
    {
        cleanupService();
        handler.getLooper().quit();
    }
}
