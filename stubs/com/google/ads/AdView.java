// Stand-in for an outside ad SDK, which no registry serves; it serves no ads:
// every request is answered with no fill.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad
{
    private AdListener adListener;

    public AdView(Activity activity, AdSize adSize, String adUnitId)
    {
        super(activity);
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        if (adListener != null)
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }

    public void destroy()
    {
    }
}
