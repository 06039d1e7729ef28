package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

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

    @Test
    public void shopPurchaseSendsTheCountrysSmsAndUnlocksOnlyWhenPaid() throws Exception {
        GameStart.start();
        // the SIM's network (MCC 999) picks the second entry of the SMSC list
        shadowOf((TelephonyManager) AppCtrl.context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("99901");
        MenuScreensTest.toMainMenu();
        int levels = GameScreen.currentProfile.list.size;
        GameStart.tap(240, 462);
        MenuScreensTest.await(33);
        GameStart.tap(240, 367);
        MenuScreensTest.await(34);
        assertEquals("0.09 TST", ResourceProperties.getProperty("SMSPR", true));
        MenuScreensTest.tap("okButton");
        MenuScreensTest.await(33);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("00009", sms.getDestinationAddress());
        assertEquals(Collections.singletonList("TEST9"), sms.getParts());
        assertFalse(GameScreen.currentProfile.perks[0]);
        assertEquals(levels, GameScreen.currentProfile.list.size);

        SmsRadio.answer = Activity.RESULT_OK;
        GameStart.tap(240, 367);
        MenuScreensTest.await(34);
        MenuScreensTest.tap("okButton");
        MenuScreensTest.await(33);
        assertTrue(GameScreen.currentProfile.perks[0]);
        assertEquals(11, GameScreen.currentProfile.list.size);
    }
}
