package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SmsPaymentTest {

    static void until(int screenState) {
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.screenState != screenState && System.currentTimeMillis() < end) {
            try {
                GameStart.run(100);
            } catch (NullPointerException e) {
                // the host paints beside the game thread, which may drop an image mid-paint (the intro's)
            }
        }
        assertEquals(screenState, GameScreen.screenState);
        GameStart.run(1500);
    }

    static void tapButton(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        Sprite button = (Sprite) field.get(null);
        GameStart.tap(button.x + button.width / 2, button.y + button.height / 2);
    }

    static void toMainMenu() {
        until(30);
        GameStart.tap(120, 424);
        until(9);
        GameStart.tap(455, 785);
        until(0);
    }

    @Test
    public void shopPurchaseSendsTheCountrysSmsAndUnlocksOnlyWhenPaid() throws Exception {
        GameStart.start();
        // the SIM's network (MCC 999) picks the second entry of the SMSC list
        shadowOf((TelephonyManager) AppCtrl.context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("99901");
        toMainMenu();
        int levels = GameScreen.currentProfile.list.size;
        GameStart.tap(240, 462);
        until(33);
        GameStart.tap(240, 367);
        until(34);
        assertEquals("0.09 TST", ResourceProperties.getProperty("SMSPR", true));
        tapButton("okButton");
        until(33);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("00009", sms.getDestinationAddress());
        assertEquals(Collections.singletonList("TEST9"), sms.getParts());
        assertFalse(GameScreen.currentProfile.perks[0]);
        assertEquals(levels, GameScreen.currentProfile.list.size);

        SmsRadio.answer = Activity.RESULT_OK;
        GameStart.tap(240, 367);
        until(34);
        tapButton("okButton");
        until(33);
        assertTrue(GameScreen.currentProfile.perks[0]);
        assertEquals(11, GameScreen.currentProfile.list.size);
    }
}
