package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    @Test
    public void showsPopularOffersAndOpensTheChosenScreens() {
        LocalServer.url();
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        LinearLayout slider = activity.findViewById(id(activity, "offersSlider"));
        LocalServer.await(() -> slider.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(id(activity, "most_popular_offer_preloader")).getVisibility());

        slider.getChildAt(0).performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleOfferActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getIntExtra("OFFER_ID", 0) > 0);

        activity.findViewById(id(activity, "getStartedRegisterButton")).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelbeVioActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.hasExtra("showRegister"));

        activity.findViewById(id(activity, "getStartedLoginButton")).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("showLogin"));
    }

    @Test
    public void animationChainEndsWithTheGift() {
        LocalServer.url();
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        View gift = activity.findViewById(id(activity, "getStartedGiftLabel"));
        for (int i = 0; i < 50 && gift.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(gift.getAnimation());
    }

    private static int id(GetStartedActivity activity, String name) {
        return ApkResourceReader.getIdResourceId(activity, name);
    }
}
