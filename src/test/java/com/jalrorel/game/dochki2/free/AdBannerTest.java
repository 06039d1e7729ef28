package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rewards.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void bannerAsksForAnAdAndStaysHiddenOnNoFill() throws Exception {
        new AppCtrl(Robolectric.buildActivity(Activity.class).setup().get()).onCreate();
        new Main();
        Main.loader = new ResourceProperties("/trans/translate", true, true);
        // what GameApp.setupSettings starts when the property ADMB is 1
        AdBanner.init(0, 0, 185, false, true);
        LocalServer.await(() -> AdBanner.adView != null && !AdBanner.isBannerShown());
        assertFalse(AdBanner.adLoaded);
        assertNotNull(AdBanner.adView.getParent());
        assertEquals(View.GONE, AdBanner.adView.getVisibility());
        AdBanner.deinit();
    }
}
