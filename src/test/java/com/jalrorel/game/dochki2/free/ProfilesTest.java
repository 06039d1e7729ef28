package com.jalrorel.game.dochki2.free;

import static com.jalrorel.game.dochki2.free.MenuScreensTest.await;
import static com.jalrorel.game.dochki2.free.MenuScreensTest.choose;
import static com.jalrorel.game.dochki2.free.MenuScreensTest.get;
import static com.jalrorel.game.dochki2.free.MenuScreensTest.labels;
import static com.jalrorel.game.dochki2.free.MenuScreensTest.tap;
import static com.jalrorel.game.dochki2.free.MenuScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProfilesTest {

    /** Clears the offered name with '<' and types name; OK then enters it. */
    static void enter(String name) throws Exception {
        while (labels().elementAtAsString(0).length() > 0) {
            type('<');
        }
        for (char c : name.toCharArray()) {
            type(c);
        }
        assertEquals(name, labels().elementAtAsString(0));
        tap("okButton");
    }

    @Test
    public void createRetrySelectDeleteAndExit() throws Exception {
        GameStart.start();
        await(30);
        tap("okButton");
        await(9);
        enter("");
        await(9);
        assertEquals(0, GameScreen.profiles.size);
        enter("Bob");
        await(0);
        assertEquals("Bob", GameScreen.currentProfile.name);

        choose("ITEM_SETTINGS");
        await(3);
        choose("ITEM_VOLUME");
        choose("ITEM_PROFILES");
        await(10);
        choose("ITEM_PROFILE_EMPTY");
        await(12);
        enter("Bob");
        await(14);
        tap("okButton");
        await(12);
        enter("Ann");
        await(10);
        assertEquals(2, GameScreen.profiles.size);
        assertEquals("Ann", GameScreen.currentProfile.name);
        // A new profile keeps the settings: sound effects on, music off.
        assertTrue(GameScreen.musicOn && !GameScreen.soundOn);
        choose("Bob");
        assertEquals(0, GameScreen.currentProfileIndex);
        assertEquals("Bob", GameScreen.currentProfile.name);

        // The arrow beside the current profile asks before it deletes.
        Sprite arrow = (Sprite) get("selectArrow");
        int x = GameScreen.offsetX + ((GameScreen.panelWidth + GameScreen.smallFont.stringWidth("Bob") + (arrow.width >> 1)) >> 1);
        int y = GameScreen.offsetY + (Integer) get("scrollOffset");
        GameStart.tap(x + arrow.width / 2, y + arrow.height / 2);
        await(13);
        tap("cancelButton");
        await(10);
        assertEquals(2, GameScreen.profiles.size);
        GameStart.tap(x + arrow.width / 2, y + arrow.height / 2);
        await(13);
        tap("okButton");
        await(10);
        assertEquals(1, GameScreen.profiles.size);
        assertEquals("Ann", GameScreen.currentProfile.name);

        // Yes to the exit question, by the left soft key, ends the midlet through destroyApp,
        // whose save stays behind the lock keys: with them in force nothing is written.
        tap("footerSprite");
        await(3);
        tap("footerSprite");
        await(0);
        tap("menuButton");
        await(37);
        Main.screen.keyPressed(KeyBindings.LSK1);
        // The main looper runs the view's work; painting here too would race the release of the art.
        for (int i = 0; i < 500 && !AppCtrl.context.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Main.Sleep(20);
        }
        assertFalse(Main.running);
        assertTrue(AppCtrl.context.isFinishing());
        assertEquals(0, RecordStore.openRecordStore("dochki2", false).getNumRecords());
    }
}
