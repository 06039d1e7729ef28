// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;

class MMSDK {
    static String macId;

    static String getConnectionType(Context context) {
        return "unknown";
    }

    static String getMmdid(Context context) {
        return null;
    }
}
