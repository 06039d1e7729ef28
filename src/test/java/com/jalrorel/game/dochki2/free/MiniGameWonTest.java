package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level 1's mini game solved by taps: it closes itself, gives its award and finishes its task. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MiniGameWonTest {

    static void tapCard(Card[] cards, int i) {
        GameStart.tap((cards[i].left + cards[i].right) / 2 + AreaManager.offsetX, (cards[i].top + cards[i].bottom) / 2 + AreaManager.offsetY);
    }

    @Test
    public void miniGameIsWonWhenAllTilesMatch() throws Exception {
        LevelPlayTest.playFirstLevelToMiniGame();
        Card[] cards = AreaManager.miniGameObjects;
        int[] slots = cards[0].enableIds;
        for (int k : slots) {
            if (cards[k].matched) {
                continue;
            }
            int wanted = cards[cards[k].enableIds[0]].animationId;
            for (int j : slots) {
                if (j != k && !cards[j].matched && cards[j].animationId == wanted) {
                    tapCard(cards, k);
                    tapCard(cards, j);
                    break;
                }
            }
            assertTrue("slot " + k + " matched", cards[k].matched);
            assertTrue(MenuController.miniTimerActive);
        }
        assertEquals(GameTables.sizes[0], MemoryGame.pairsMatched);
        assertTrue(MenuController.miniGameFinished);
        LevelPlayTest.closeFrames();
        LevelPlayTest.until("mini game closed", () -> !AreaManager.miniGameActive);
        assertEquals(0, GameScreen.currentProfile.awards[13]);
        assertTrue(((ElementList) LevelPlayTest.field("removedTasks")).indexOf(103) > -1);
    }
}
