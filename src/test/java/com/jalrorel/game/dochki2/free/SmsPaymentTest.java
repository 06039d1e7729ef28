package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.SmsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = SmsPaymentTest.SmsRadio.class)
public class SmsPaymentTest {

    /** The host's SMS radio: keeps each message in the shadow's sent list and answers its sent intents "not sent". */
    @Implements(SmsManager.class)
    public static class SmsRadio extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            return new ArrayList<>(Collections.singletonList(text));
        }

        @Implementation
        @Override
        protected void sendMultipartTextMessage(String to, String center, ArrayList<String> parts,
                ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
            super.sendMultipartTextMessage(to, center, parts, sent, delivered);
            for (PendingIntent intent : sent) {
                try {
                    intent.send(RuntimeEnvironment.getApplication(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static void until(int screenState) {
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.screenState != screenState && System.currentTimeMillis() < end) {
            GameStart.run(100);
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
    public void shopPurchaseSendsTheCountrysSmsAndStaysUnpaid() throws Exception {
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
    }
}
