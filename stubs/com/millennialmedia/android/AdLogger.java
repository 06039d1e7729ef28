// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.util.Log;

class AdLogger {
    static void debug(String format, Object... args) {
        Log.d("AdLogger", String.format(format, args));
    }
}
