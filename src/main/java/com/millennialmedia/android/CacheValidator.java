package com.millennialmedia.android;

import android.content.Context;

/**
 * Validator that logs whether a request is on disk and expired, and always accepts it.
 */
final class CacheValidator extends CacheValidatorBase {
    /**
     * Validator that logs disk and expiry state and always accepts the request.
     */
    final Context context;

    CacheValidator(Context context) {
        this.context = context;
    }

    @Override
    boolean isValid(DownloadRequest request) {
        AdLogger.debug("%s %s is %son disk. Is %sexpired.", request.getType(), request.getId(),
                request.isOnDisk(context) ? "" : "not " , request.isExpired() ? "" : "not ");
        return true;
    }
}
