package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telbevio.sdk.activity.RewardsUser;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rewards.LocalServer;
import unnamed.SessionManager;

/** A level played through the game's own flow: from the main menu's Play to the next level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LevelPlayTest {

    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            GameStart.run(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    static Object field(String name) {
        try {
            java.lang.reflect.Field f = MenuController.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the middle of the frame's button. */
    static void tapButton(int button) {
        int[] c = ((int[][]) field("corners"))[button];
        GameStart.tap(c[0] + c[2] / 2, c[1] + c[3] / 2);
    }

    /** Taps an empty spot until no dialog or task frame covers the level. */
    static void closeFrames() {
        while (MenuController.dialogShown || (Boolean) field("tasksVisible")) {
            GameStart.tap(240, 120);
        }
    }

    /** From the launcher through the main menu's Play to level 1's start frame. */
    static void startFirstLevel() throws Exception {
        GameStart.start();
        MenuScreensTest.toMainMenu();
        GameStart.tap(240, 329);
        until("level start frame", () -> GameApp.screenState == 6 && MenuController.state == 1);
    }

    /** From a level's start frame, the tutorial declined: box, key, door, then the puzzle's mini game. */
    static void playLevelToMiniGame() {
        tapButton(0);
        closeFrames();
        if (AreaManager.areaIndex == 0) {
            until("tutorial question", () -> MenuController.state == 29);
            tapButton(1);
        }
        until("play", () -> MenuController.state == 6);
        GameStart.tap(144, 274);
        until("key on the panel", () -> ((ElementList) field("panelItems")).size == 1);
        closeFrames();
        GameStart.tap(88, 788);
        GameStart.tap(330, 312);
        until("door opened", () -> !AreaManager.areaObjects[7].visible);
        closeFrames();
        GameStart.tap(224, 514);
        until("mini game", () -> AreaManager.miniGameActive);
        closeFrames();
    }

    static void playFirstLevelToMiniGame() throws Exception {
        startFirstLevel();
        playLevelToMiniGame();
    }

    @Test
    public void twoLevelsArePlayedToTheirEndThenOneIsReopenedFromTheLevelListAndHinted() throws Exception {
        LocalServer.url();
        startFirstLevel();
        // a rewards user, to whom a finished level sends its points (zrbt and ZR 1 switch the SDK on)
        SessionManager session = SessionManager.getInstance(AppCtrl.context);
        session.register("p" + System.nanoTime() + "@example.com", "secret", "secret");
        LocalServer.await(session::hasSessionId);
        for (int level = 0; level < 2; level++) {
            playLevelToMiniGame();
            assertEquals(View.GONE, AppCtrl.mBarTop.getVisibility());
            tapButton(0);
            until("level complete frame", () -> MenuController.state == 8);
            assertEquals(0, ((ElementList) field("taskStates")).size);
            if (level == 0) {
                until("rewards bar shown", () -> AppCtrl.mBarTop.getVisibility() == View.VISIBLE);
                assertTrue(MenuController.totalPoints > 0);
                LocalServer.await(() -> RewardsUser.points(AppCtrl.context) == MenuController.totalPoints);
            }
            tapButton(0);
            while (MenuController.state == 15) {
                tapButton(0);
            }
            assertEquals(level + 1, GameScreen.currentProfile.list.size);
            until("next level's start frame", () -> GameApp.screenState == 6 && MenuController.state == 1);
            assertEquals(level + 1, AreaManager.areaIndex);
        }
        // Paused at level 3's start, back to the main menu, whose level list now offers level 2 again.
        tapButton(0);
        GameStart.tap(MenuController.pauseButton.x + 2, MenuController.pauseButton.y + 2);
        until("pause menu", () -> MenuController.state == 9);
        tapButton(GameApp.smsEnabled ? 4 : 3);
        until("main menu", () -> GameApp.screenState == 4 && GameScreen.screenState == 0);
        GameStart.tap(240, 338);
        until("level list", () -> GameScreen.screenState == 1);
        GameStart.tap(240, 380);
        GameStart.tap(240, 380);
        until("level 2 again", () -> GameApp.screenState == 6 && MenuController.state == 1);
        assertEquals(1, AreaManager.areaIndex);
        // The hint on the hero panel points at the object of the top task, the puzzle, and then
        // recharges; following it opens the mini game.
        tapButton(0);
        closeFrames();
        until("play", () -> MenuController.state == 6);
        GameStart.tap(MenuController.heroPanel.x + 30, MenuController.heroPanel.y + 30);
        assertTrue(AreaManager.helpArrowActive);
        assertEquals(6, AreaManager.helpPath[0]);
        assertFalse(MenuController.helpReady);
        closeFrames();
        GameStart.tap(224, 514);
        until("mini game", () -> AreaManager.miniGameActive);
    }
}
