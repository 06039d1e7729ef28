// Stand-in for a part of an outside ad SDK that the project lacks; it serves no ads.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

class BaseAdView extends View {
    MMActivity overlay;
    AdController adController;
    AdProperties adProperties;

    BaseAdView(Context context) {
        super(context);
    }

    BaseAdView getAdImpl() {
        return this;
    }

    MMInterstitial getInterstitial() {
        return null;
    }
}
