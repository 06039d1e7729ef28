package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level 1's mini game: its timer starts with the first tap and runs out without closing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MiniGameTimeoutTest {

    @Test
    public void miniGameStaysUnfinishedWhenItsTimerEnds() throws Exception {
        LevelPlayTest.playFirstLevelToMiniGame();
        assertFalse(MenuController.miniTimerActive);
        MiniGameWonTest.tapCard(AreaManager.miniGameObjects, 1);
        assertTrue(MenuController.miniTimerActive);
        java.lang.reflect.Field percent = MenuController.class.getDeclaredField("miniPercent");
        percent.setAccessible(true);
        percent.setInt(null, 99);
        MenuController.miniCounter = 105;
        LevelPlayTest.until("timer end", () -> MenuController.miniCounter == 100);
        GameStart.run(2500);
        assertEquals(100, MenuController.miniCounter);
        assertTrue(AreaManager.miniGameActive);
        assertFalse(MenuController.miniGameFinished);
        LevelPlayTest.tapButton(0);
        LevelPlayTest.until("mini game left", () -> !AreaManager.miniGameActive);
        assertEquals(-1, GameScreen.currentProfile.awards[13]);
    }
}
