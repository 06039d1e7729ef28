package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuScreensTest {

    /** Runs the game until the screen rests in state, failing after 30 s. */
    static void await(int state) {
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.screenState != state && System.currentTimeMillis() < end) {
            GameStart.run(50);
        }
        assertEquals(state, GameScreen.screenState);
        GameStart.run(1000);
        assertEquals(state, GameScreen.screenState);
    }

    static Object get(String name) throws Exception {
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static void tap(String sprite) throws Exception {
        Sprite s = (Sprite) get(sprite);
        GameStart.tap(s.x + s.width / 2, s.y + s.height / 2);
    }

    static ElementList labels() throws Exception {
        return (ElementList) get("menuLabels");
    }

    /** Taps the menu row that shows the text of key (or key itself): the press picks it, the release runs it. */
    static void choose(String key) throws Exception {
        String text = ResourceProperties.getProperty(key, true);
        int row = labels().indexOf(text.length() > 0 ? text : key);
        int h = GameScreen.selectedFont.getHeight();
        GameStart.tap(GameScreen.offsetX + GameScreen.panelWidth / 2, GameScreen.offsetY + (Integer) get("scrollOffset")
                + (row - (Integer) get("firstVisible")) * h + h / 2);
    }

    /** Touches the letter c in the name entry's letter rows. */
    static void type(char c) throws Exception {
        ElementList rows = labels();
        for (int row = 2; row < rows.size; row++) {
            String s = rows.elementAtAsString(row);
            int w = GameScreen.smallFont.stringWidth(s);
            if (s.indexOf(c) >= 0) {
                GameStart.tap(GameScreen.offsetX + ((GameScreen.panelWidth - w) >> 1) + (2 * s.indexOf(c) + 1) * (w / s.length()) / 2,
                        GameScreen.offsetY + (Integer) get("scrollOffset") + row * GameScreen.selectedFont.getHeight() + 5);
                return;
            }
        }
        throw new AssertionError(c);
    }

    /** Answers the sound question with no sound and takes the offered name: the main menu. */
    static void toMainMenu() throws Exception {
        await(30);
        tap("okButton");
        await(9);
        tap("okButton");
        await(0);
    }

    @Test
    public void keysSettingsHelpExitQuestionAndInfo() throws Exception {
        GameStart.start();
        toMainMenu();
        // the rewards SDK's top bar (asset zrbt, ZR 1) shows over the game's menus
        assertEquals(View.VISIBLE, AppCtrl.mBarTop.getVisibility());
        assertEquals(-1, get("selectedIndex"));
        GameStart.key(KeyEvent.KEYCODE_DPAD_DOWN);
        GameStart.key(KeyEvent.KEYCODE_DPAD_DOWN);
        GameStart.key(KeyEvent.KEYCODE_DPAD_UP);
        GameStart.run(200);
        assertEquals(0, get("selectedIndex"));
        int settings = labels().indexOf(ResourceProperties.getProperty("ITEM_SETTINGS", true));
        for (int i = 0; i < settings; i++) {
            GameStart.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        GameStart.key(KeyEvent.KEYCODE_DPAD_CENTER);
        await(3);

        // The sound question said no: both off, in the globals and the profile, crosswise.
        assertFalse(GameScreen.musicOn || GameScreen.soundOn);
        choose("ITEM_VOLUME");
        assertTrue(GameScreen.musicOn && GameScreen.currentProfile.soundOn);
        choose("ITEM_MUSIC");
        assertTrue(GameScreen.soundOn && GameScreen.currentProfile.musicOn);
        choose("ITEM_VOLUME");
        assertFalse(GameScreen.musicOn || GameScreen.currentProfile.soundOn);
        GameScreen.currentProfile.list.add(50); // a scored level, as the level's end adds it
        tap("footerSprite");
        await(0);
        choose("ITEM_LEVELS");
        await(1);
        tap("footerLeftSprite");
        await(31);
        tap("footerSprite");
        await(1);
        tap("footerSprite");
        await(0);

        // More games asks for the site (the lock keys pick WSURL over WURL); the request keeps
        // the midlet, so a message (41) says so and its button returns.
        choose("ITEM_MORE_GAMES");
        await(41);
        assertEquals(ResourceProperties.getProperty("WSURL", true), shadowOf(AppCtrl.context).getNextStartedActivity().getDataString());
        tap("footerSprite");
        await(0);
        choose("ITEM_HELP");
        await(4);
        tap("footerSprite");
        await(0);
        tap("menuButton");
        await(37);
        tap("cancelButton");
        await(0);

        // About shows the info text (state 5), whose button opens the download site and ends the midlet.
        choose("ITEM_ABOUT");
        await(5);
        tap("footerSprite");
        for (int i = 0; i < 500 && !AppCtrl.context.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Main.Sleep(20);
        }
        assertEquals(ResourceProperties.getProperty("WSURL", true), shadowOf(AppCtrl.context).getNextStartedActivity().getDataString());
        assertTrue(AppCtrl.context.isFinishing());
    }
}
