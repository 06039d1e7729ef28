package com.jalrorel.game.dochki2.free;

import android.util.Base64;

import java.security.PublicKey;
import java.security.Signature;

/**
 * One licence check: verifies the service's signed answer and tells the policy and the listener.
 */
class LicenseListener2
{
    private static final int LICENSED = 0;
    private static final int NOT_LICENSED = 1;
    private static final int LICENSED_OLD_KEY = 2;
    private static final int ERROR_NOT_MARKET_MANAGED = 3;
    private static final int ERROR_SERVER_FAILURE = 4;
    private static final int ERROR_OVER_QUOTA = 5;
    private static final int ERROR_CONTACTING_SERVER = 257;
    private static final int ERROR_INVALID_PACKAGE_NAME = 258;
    private static final int ERROR_NON_MATCHING_UID = 259;

    final ResponseHandler policy;
    final LicenseListener callback;
    final int nonce;
    final String packageName;
    final String versionCode;

    LicenseListener2(ResponseHandler policy, LicenseListener callback, int nonce, String packageName, String versionCode)
    {
        this.policy = policy;
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    void verify(PublicKey key, int responseCode, String signedData, String signature)
    {
        ServerResponse data = null;
        if (responseCode == LICENSED || responseCode == NOT_LICENSED || responseCode == LICENSED_OLD_KEY) {
            try {
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(key);
                sig.update(signedData.getBytes());
                if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                    callback.dontAllow();
                    return;
                }
                data = ServerResponse.parse(signedData);
            } catch (Exception e) {
                callback.dontAllow();
                return;
            }
            if (data.responseCode != responseCode || data.nonce != nonce
                    || !packageName.equals(data.packageName) || !versionCode.equals(data.versionCode)) {
                callback.dontAllow();
                return;
            }
        }
        switch (responseCode) {
            case LICENSED:
            case LICENSED_OLD_KEY:
                handleResponse(LicenseStatus.LICENSED, data);
                break;
            case NOT_LICENSED:
                handleResponse(LicenseStatus.NOT_LICENSED, data);
                break;
            case ERROR_CONTACTING_SERVER:
            case ERROR_SERVER_FAILURE:
            case ERROR_OVER_QUOTA:
                handleResponse(LicenseStatus.RETRY, data);
                break;
            case ERROR_INVALID_PACKAGE_NAME:
                callback.applicationError(LicenseErrorCode.INVALID_PACKAGE_NAME);
                break;
            case ERROR_NON_MATCHING_UID:
                callback.applicationError(LicenseErrorCode.NON_MATCHING_UID);
                break;
            case ERROR_NOT_MARKET_MANAGED:
                callback.applicationError(LicenseErrorCode.NOT_MARKET_MANAGED);
                break;
            default:
                callback.dontAllow();
        }
    }

    void handleResponse(LicenseStatus status, ServerResponse data)
    {
        policy.processServerResponse(status, data);
        if (policy.allowAccess()) {
            callback.allow();
        } else {
            callback.dontAllow();
        }
    }
}
