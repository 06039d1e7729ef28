package com.jalrorel.game.dochki2.free;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the device's SMS radio, which the host (Robolectric) lacks; robolectric.properties gives it to every
 * test and to the start command. It keeps each message in the shadow's sent list and answers its sent intents with
 * answer: "not sent", that is unpaid, unless a test sets it.
 */
@Implements(SmsManager.class)
public class SmsRadio extends ShadowSmsManager {
    static int answer = SmsManager.RESULT_ERROR_GENERIC_FAILURE;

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
                intent.send(RuntimeEnvironment.getApplication(), answer, null);
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
