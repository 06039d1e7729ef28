/*
 * Ad view tied to one MMInterstitial, which getInterstitial returns; its AdController is built
 * from getAdImpl after the base constructor runs.
 */
package com.millennialmedia.android;

import android.content.Context;

class InterstitialAdView extends BaseAdView {
    final MMInterstitial interstitial;

    public InterstitialAdView(MMInterstitial interstitial, Context context) {
        super(context);
        this.interstitial = interstitial;
        adController = new AdController(getAdImpl());
    }

    @Override
    MMInterstitial getInterstitial() {
        return interstitial;
    }
}
