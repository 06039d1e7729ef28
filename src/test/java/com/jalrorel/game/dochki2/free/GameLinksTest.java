package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameLinksTest {

    /** Runs the game until it shows the screen state, then for ms more. */
    static void runUntil(int screenState, int ms) {
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.screenState != screenState && System.currentTimeMillis() < end) {
            try {
                GameStart.run(100);
            } catch (NullPointerException e) {
                // painted from this thread while the game thread was still loading an intro image
            }
        }
        GameStart.run(ms);
    }

    /** Starts the game and takes it to the main menu: sound on, then the offered profile name. */
    static Application toMainMenu() {
        Application activity = GameStart.start();
        runUntil(30, 0);
        GameStart.tap(120, 424);
        GameStart.run(1500);
        GameStart.tap(455, 785);
        runUntil(0, 500);
        return activity;
    }

    @Test
    public void moreGamesOpensItsPageThroughTheHost() {
        Application activity = toMainMenu();
        // "More games", the main menu's second item
        GameStart.tap(240, 348);
        runUntil(41, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // no product key ships, so the lock keys send it to WSURL rather than WURL
        assertEquals(ResourceProperties.getProperty("WSURL", true), intent.getDataString());
        // the message's OK goes back to the main menu
        GameStart.tap(455, 785);
        runUntil(0, 0);
        assertEquals(0, GameScreen.screenState);
    }
}
