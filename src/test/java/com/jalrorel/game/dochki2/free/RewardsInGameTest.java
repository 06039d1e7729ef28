package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rewards.LocalServer;
import unnamed.BaseResponse;
import unnamed.IntResponse;
import unnamed.ItemCallback;
import unnamed.RequestManager;
import unnamed.SessionManager;

/** The rewards SDK inside the game (asset zrbt, property ZR 1) against the rewards server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RewardsInGameTest {

    @Test
    public void barShowsOverTheMenusAndLevelPointsReachTheServer() throws Exception {
        LocalServer.url();
        MenuScreensTest.toMainMenu();
        assertTrue(GameApp.telbeVio);
        assertEquals(View.VISIBLE, AppCtrl.mBarTop.getVisibility());

        SessionManager session = SessionManager.getInstance(AppCtrl.context);
        session.register("p" + System.nanoTime() + "@example.com", "secret", "secret");
        LocalServer.await(session::hasSessionId);
        // as MenuController sends them from the game thread when a level ends
        Thread level = new Thread(() -> AppCtrl.telbeVioSendPoints(120, 3));
        level.start();
        LocalServer.await(() -> !level.isAlive());
        LocalServer.await(() -> serverPoints() == 120);
    }

    /** The user's points as the rewards server counts them. */
    private static int serverPoints() {
        int[] points = { Integer.MIN_VALUE };
        RequestManager.getInstance(AppCtrl.context).sendWithListener(new ItemCallback() {
            @Override
            public void onItemAdded(BaseResponse response) {
                points[0] = ((IntResponse) response).getValue();
            }

            @Override
            public void onItemRemoved(BaseResponse response) {
                points[0] = -1;
            }
        });
        LocalServer.await(() -> points[0] != Integer.MIN_VALUE);
        return points[0];
    }
}
