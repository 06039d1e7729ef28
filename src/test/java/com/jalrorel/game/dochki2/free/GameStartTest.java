package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameStartTest {

    @Test
    public void launcherStartsTheGameLoopUpToTheSoundQuestion() {
        GameStart.start();
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.screenState != 30 && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        assertEquals(GameApp.STATE_GAME, GameApp.screenState);
        assertEquals(30, GameScreen.screenState);
    }
}
