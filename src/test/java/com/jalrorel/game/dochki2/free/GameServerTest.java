package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.reflect.Field;

import java.net.URI;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's own server calls (ServerApi) against the game server stand-in, started on the port of the
 * placeholder properties' URLs once the game has read them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameServerTest {

    private static GameServer server;

    private static void startGame() throws Exception {
        if (server == null) {
            GameStart.start();
            MenuScreensTest.toMainMenu();
            server = GameServer.start(URI.create(ServerApi.usersUrl).getPort());
        }
    }

    /** Fills the shown account form and presses its OK button; gives the form's status text. */
    private static String submitForm(String login, String password, String password2) {
        ItemList form = (ItemList) AppCtrl.currentDisplayable;
        ((TextInputField) form.get(0)).setString(login);
        ((TextInputField) form.get(1)).setString(password);
        ((TextInputField) form.get(3)).setString(password2);
        form.commandBar.getChildAt(0).performClick();
        GameStart.run(100);
        return ((TextInputField) form.get(form.size() - 1)).getString();
    }

    @Test
    public void accountFormChecksRegistersAndLogsIn() throws Exception {
        startGame();
        GameScreen.currentProfile.hasProfile = false;
        // state 16 opens the form on the game thread and waits for it to close
        Thread formThread = new Thread(() -> new ServerApi().form());
        formThread.start();
        long end = System.currentTimeMillis() + 10000;
        while (!(AppCtrl.currentDisplayable instanceof ItemList) && formThread.isAlive() && System.currentTimeMillis() < end) {
            GameStart.run(50);
        }
        assertTrue(AppCtrl.currentDisplayable instanceof ItemList);
        ItemList form = (ItemList) AppCtrl.currentDisplayable;
        // the status line under the fields is for the form's own texts
        assertFalse(((TextInputField) form.get(form.size() - 1)).editText.isEnabled());
        assertEquals(ResourceProperties.getProperty("BAD_LG_LN_TXT", true) + "\n" + ResourceProperties.getProperty("BAD_PW_TXT", true),
                submitForm("ab", "pass word", ""));
        assertEquals(ResourceProperties.getProperty("BAD_PW_PW2_TXT", true), submitForm("anna", "secret", "secrets"));
        submitForm("anna", "secret", "secret");
        end = System.currentTimeMillis() + 10000;
        while (formThread.isAlive() && System.currentTimeMillis() < end) {
            GameStart.run(50);
        }
        assertTrue(ServerApi.platformOpened);

        assertEquals(0, ServerApi.registration());
        assertNotNull(ServerApi.session);
        assertTrue(GameScreen.currentProfile.timestamp > 0);
        assertEquals(4, ServerApi.registration());

        ServerApi.session = null;
        GameScreen.currentProfile.profileId = "wrong";
        assertEquals(3, ServerApi.getSessionAuth());
        assertEquals(1, ServerApi.authFailCount);
        assertNull(ServerApi.session);
        GameScreen.currentProfile.profileId = "secret";
        assertEquals(0, ServerApi.getSessionAuth());
        assertEquals(0, ServerApi.authFailCount);
        assertNotNull(ServerApi.session);
    }

    @Test
    public void scoresAreRankedListedAndGameDataMerged() throws Exception {
        startGame();
        SaveData profile = GameScreen.currentProfile;
        profile.hasProfile = false;
        int[] anonymous = ServerApi.sendRecord(300, false);
        assertEquals(0, anonymous[0]);
        assertEquals(1, anonymous[2]);

        profile.profileName = "bert";
        profile.profileId = "secret";
        assertEquals(0, ServerApi.registration());
        profile.hasProfile = true;
        profile.selectedIndex = -1;
        int[] first = ServerApi.sendRecord(200, false);
        assertEquals(2, first[2]);
        int[] better = ServerApi.sendRecord(400, false);
        assertEquals(first[1], better[1]);
        assertEquals(1, better[2]);
        assertEquals(first[1], profile.selectedIndex);
        ElementList table = ServerApi.getScores(10, profile.selectedIndex, 3, 3);
        assertEquals(2, table.size);
        assertEquals("1|bert|400*", table.elementAtAsString(0));
        assertEquals("2|" + profile.name + "|300", table.elementAtAsString(1));
        // the records screen lays out and draws its columns from those lines
        Field records = GameScreen.class.getDeclaredField("recordsList");
        records.setAccessible(true);
        records.set(null, table);
        GameScreen.createRecordsFrame(GameScreen.headingFont, true);
        AndroidGraphics graphics = new AndroidGraphics();
        graphics.canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        GameScreen.drawRecordsInFrame(graphics, 0, 0);

        String session = ServerApi.session;
        ServerApi.session = "stale";
        assertEquals(3, ServerApi.sendRecord(100, false)[0]);
        ServerApi.session = session;

        // the first sync stores the local data, a later one takes back what the device lost
        profile.awards[3] = 5;
        assertEquals(0, ServerApi.syncAppData(profile.getFullState(), profile.getAwards()));
        profile.awards[3] = -1;
        assertEquals(0, ServerApi.syncAppData(profile.getFullState(), profile.getAwards()));
        assertEquals(5, profile.awards[3]);
    }
}
