/*
 * A URI scheme and its numeric id, filled in by a constructor or from JSON. The scheme can be
 * checked for an installed app that handles it.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

/**
 * A URI scheme with its id, and a check whether an installed app can handle it.
 */
class UriScheme {
    private static final String KEY_SCHEME = "scheme";
    private static final String KEY_SCHEMEID = "schemeid";

    String scheme;
    int schemeId;
    final DownloadStatusStore owner;

    UriScheme(DownloadStatusStore owner) {
        this.owner = owner;
    }

    UriScheme(DownloadStatusStore owner, String scheme, int schemeId) {
        this.owner = owner;
        this.scheme = scheme;
        this.schemeId = schemeId;
    }

    boolean isSchemeAvailable(Context context){
        Intent netIntent = scheme.contains("://") ? new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)) : new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        // Returns true when at least one activity that accepts default-category VIEW intents
        // matches.
        return context.getPackageManager().queryIntentActivities(netIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * A null object leaves both fields unchanged. A missing "scheme" key gives null, and a missing
     * "schemeid" key gives 0.
     */
    void loadFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            scheme = jsonObject.optString(KEY_SCHEME, null);
            schemeId = jsonObject.optInt(KEY_SCHEMEID);
        }
    }
}
