package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrorel.game.dochki2.free.R;
import com.telbevio.sdk.TelbeVio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import rewards.LocalServer;
import unnamed.SessionManager;

/** The rewards home screen: banners, featured offers, then popular offers or the games grid. */
@RunWith(RobolectricTestRunner.class)
public class TelbeVioActivityTest {

    @Before
    public void setUp() {
        LocalServer.url();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private TelbeVioActivity openHome(boolean gameMode) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TelbeVio.initialize(game, "YOUR_APP_KEY", gameMode);
        TelbeVio.displaySdkHomeScreen(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(TelbeVioActivity.class.getName(), intent.getComponent().getClassName());
        TelbeVioActivity home = Robolectric.buildActivity(TelbeVioActivity.class, intent).setup().get();
        LocalServer.await(() -> TelbeVioActivity.getAdapter(home).getCount() > 0
                && slider(home, R.id.mainFeaturedOffersSlider).getChildCount() > 0);
        return home;
    }

    private static LinearLayout slider(Activity activity, int id) {
        return (LinearLayout) activity.findViewById(id);
    }

    @Test
    public void homeShowsBannersFeaturedAndPopularOffers() {
        TelbeVioActivity home = openHome(false);
        LocalServer.await(() -> slider(home, R.id.mainPopularOffersSlider).getChildCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.mainGames).getVisibility());
        slider(home, R.id.mainPopularOffersSlider).getChildAt(0).performClick();
        assertEquals(SingleOfferActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameModeShowsGamesThatOpenTheGameScreen() {
        TelbeVioActivity home = openHome(true);
        LocalServer.await(() -> slider(home, R.id.mainGameSlider).getChildCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.mainPopularOffers).getVisibility());
        slider(home, R.id.mainGameSlider).getChildAt(0).performClick();
        assertEquals(SingleGameActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOffersAccountOnlyWhenLoggedIn() {
        TelbeVioActivity home = Robolectric.buildActivity(TelbeVioActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mainMenuAccount).isEnabled());
        assertTrue(shadowOf(home).clickMenuItem(R.id.mainMenuOffers));
        assertEquals(TelbeVioActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
