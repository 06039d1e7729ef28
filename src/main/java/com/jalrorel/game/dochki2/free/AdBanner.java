/*
 * Wraps a Google AdMob AdView as a banner for the AdBanner2 base class. init reads the ad unit id,
 * creates one instance and passes it to prepare with the position and timing options. The base
 * class calls getView to build and load the view, reGetView or setNextBanner to request another
 * ad, and onDestroy to release it. The listener callbacks record each load result in the shared
 * static adLoaded flag and report it through received.
 */
package com.jalrorel.game.dochki2.free;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdBanner extends AdBanner2 implements AdListener
{
    public static AdView adView;
    private static String appId;
    private static String adUnitId;
    private static final String[] testDeviceIds;

    public static final AdSize adSize;

    public static int loadCount = 0;
    public static int failCount = 0;
    public static int receiveCount = 0;
    public static int timeoutCount = 0;
    public static int publisherId = 16240433;
    public static boolean adLoaded = false;

    public static final void init(int adPos, int adSize, int adSleep, boolean scaleLayout, boolean responseWait)
    {
        // The ids are stored statically before the instance exists, because getView builds the
        // AdView from the static adUnitId.
        appId = ResourceProperties.getProperty("AMB_ID", "123", true);
        adUnitId = ResourceProperties.getProperty("AMB_ID", "123", true);

        AdBanner sdk = new AdBanner();

        prepare(sdk, adPos, adSize, adSleep, scaleLayout, responseWait);
    }

    @Override
    protected void onDestroy(View adView)
    {
        // Failures during destroy are swallowed so teardown continues; a view that is not an
        // AdView also ends here.
        try {
            ((AdView) adView).destroy();
        } catch (Exception e) {
        }
    }

    @Override
    protected View getView()
    {
        // Each call overwrites the static adView. reGetView reloads only the latest view, and it
        // throws NullPointerException if getView has not run yet.
        adView = new AdView(AppCtrl.context, adSize, adUnitId);

        adView.setAdListener(this);
        adView.loadAd(this.awaitResponse());

        return adView;
    }

    @Override
    protected void reGetView()
    {
        adView.loadAd(this.awaitResponse());
    }

    @Override
    protected void setNextBanner(View adView)
    {
        ((AdView)adView).loadAd(this.awaitResponse());
    }


    private final AdRequest awaitResponse()
    {
        AdRequest request = new AdRequest();

        return request;
    }

    public static int getBannerHeight()
    {
        float scale = getScale();

        // For the standard banner the height is 50 units, otherwise 60. For example, a BANNER at
        // scale 1.5 gives 75 pixels.
        int height = 60;
        if (adSize == AdSize.BANNER) {
            height = 50;
        }

        return (int) ((float) height * scale);
    }

    public static float getScale()
    {
        return density;
    }


    static {
        appId = null;
        adUnitId = null;

        testDeviceIds = new String[]
                {
                        AdRequest.TEST_EMULATOR,
                        "7CE82DB2FAB50034F77654748E3B0A87",
                        "CF95DC53F383F9A836FD749F3EF439CD",
                        "CF5205CB1254E6F40D9386FC64914E06",
                        "B24BE65AEE416DF7A274E909A5B87677",
                        "8EE026DC35B96C56D42D15AD2A038C3C",
                        "59733E947818A669750DC70AA0105E64"
                };

        adSize = AdSize.BANNER;
    }

    @Override
    public void onDismissScreen(Ad ad)
    {

    }

    @Override
    public void onLeaveApplication(Ad ad)
    {

    }

    @Override
    public void onPresentScreen(Ad ad)
    {

    }

    @Override
    public void onReceiveAd(Ad ad)
    {
        System.out.println("!!! POLUCHILI");
        adLoaded = true;
        received(true);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode)
    {
        System.out.println("!!! NE POLUCHILI");
        // The banner is hidden before the failure is reported.
        adLoaded = false;
        hide();
        received(false);

    }
}
