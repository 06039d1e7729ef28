package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.game.dochki2.free.R;
import com.telbevio.sdk.ui.BarLevel;
import com.telbevio.sdk.ui.BarTop;
import com.telbevio.sdk.ui.Flyer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rewards.LocalServer;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TestGameActivityTest {

    private ActivityController<TestGameActivity> controller;
    private TestGameActivity activity;

    @Before
    public void setUp() {
        LocalServer.url();
        controller = Robolectric.buildActivity(TestGameActivity.class).setup();
        activity = controller.get();
        SessionManager.getInstance(activity).logout();
    }

    private String text(ViewGroup parent, String id) {
        return ((TextView) parent.findViewById(id(id))).getText().toString();
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void logIn(String mail) {
        SessionManager.getInstance(activity).register(mail, "secret", "secret");
        LocalServer.await(() -> SessionManager.getInstance(activity).hasSessionId());
    }

    @Test
    public void barsGreetTheUserAfterLoginAndOpenTheHomeScreen() {
        activity.findViewById(R.id.testGameBannerBtn).performClick();
        ViewGroup banner = activity.findViewById(R.id.testGameBannerLayout);
        ViewGroup level = activity.findViewById(R.id.testGameLevelLayout);
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof BarTop);
        assertTrue(level.getChildAt(0) instanceof BarLevel);
        assertEquals("Register to win rewards", ((TextView) ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());

        logIn("bars@example.com");
        controller.pause().resume();
        LocalServer.await(() -> text(banner, "barName").equals("Hello, bars@example.com") && text(level, "banner_reg_score").equals("Score: 0"));
        // the three bars and the buttons all show on the screen
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : new View[] { banner.getChildAt(0), banner.getChildAt(1), level.getChildAt(0), activity.findViewById(R.id.testGameBannerBtn),
                activity.findViewById(R.id.testGameFlyerBtn), activity.findViewById(R.id.testGamePointBtn) }) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight());
        }

        banner.getChildAt(0).performClick();
        assertEquals(TelbeVioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.testGameBannerBtn).performClick();
        assertEquals(0, banner.getChildCount() + level.getChildCount());
    }

    @Test
    public void flyerSellsTheCouponToAGuestAndLogsOut() {
        activity.findViewById(R.id.testGameFlyerBtn).performClick();
        Flyer flyer = TestGameActivity.getFlyer(activity);
        LocalServer.await(() -> flyer.getVisibility() == View.VISIBLE);
        assertEquals("Welcome tea", text(flyer, "cuponTitle"));
        ((EditText) flyer.findViewById(id("cuponMail"))).setText("flyer@example.com");
        ((EditText) flyer.findViewById(id("cuponPassword"))).setText("secret");
        flyer.findViewById(id("cuponRedeem")).performClick();
        LocalServer.await(() -> flyer.findViewById(id("cuponCupon")) != null && text(flyer, "cuponCode").length() == 8);
        assertTrue(SessionManager.getInstance(activity).hasSessionId());
        assertTrue(text(flyer, "cuponValid").matches("\\d+ \\d\\d:\\d\\d:\\d\\d"));
        // the title, the code and the time left show whole, each on one line
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : new String[] { "cuponTitle", "cuponCode", "cuponValid" }) {
            assertEquals(id, 1, ((TextView) flyer.findViewById(id(id))).getLineCount());
        }

        activity.findViewById(R.id.testGameFlyerBtn).performClick();
        Flyer second = TestGameActivity.getFlyer(activity);
        second.findViewById(id("cuponLogout")).performClick();
        assertFalse(SessionManager.getInstance(activity).hasSessionId());
        assertNotNull(second.findViewById(id("cuponMail")));
    }

    @Test
    public void sampleScreenSendsPointsAndOpensTheHomeScreen() {
        logIn("points@example.com");
        activity.findViewById(R.id.testGamePointBtn).performClick();
        activity.findViewById(R.id.testGameBannerBtn).performClick();
        ViewGroup level = activity.findViewById(R.id.testGameLevelLayout);
        LocalServer.await(() -> {
            controller.pause().resume();
            LocalServer.await(() -> !text(level, "banner_reg_score").isEmpty());
            return text(level, "banner_reg_score").equals("Score: 1000");
        });
        activity.findViewById(R.id.testGameCustomBar).performClick();
        assertEquals(TelbeVioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
