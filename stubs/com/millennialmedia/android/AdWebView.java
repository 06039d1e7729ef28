// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;
import android.webkit.WebView;

class AdWebView extends WebView {
    boolean expanding;

    AdWebView(Context context) {
        super(context);
    }

    void handleWindowFocused() {
    }

    void handleWindowUnfocused() {
    }
}
