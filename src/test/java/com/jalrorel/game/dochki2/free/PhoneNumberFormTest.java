package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Button;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PhoneNumberFormTest {

    /** The device's contacts: one phone row. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "number" });
            cursor.addRow(new Object[] { "5550199" });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static TextBox openForm() throws Exception {
        GameStart.tap(240, 405);
        MenuScreensTest.await(39);
        MenuScreensTest.tap("okButton");
        long end = System.currentTimeMillis() + 10000;
        while (!(AppCtrl.currentDisplayable instanceof TextBox) && System.currentTimeMillis() < end) {
            GameStart.run(100);
        }
        GameStart.run(500);
        return (TextBox) AppCtrl.currentDisplayable;
    }

    private static void accept(TextBox form) {
        ((Button) form.commandBar.getChildAt(0)).performClick();
        MenuScreensTest.await(40);
    }

    @Test
    public void friendsNumberIsTypedOrPickedAndAnEmptyOneIsRefused() throws Exception {
        GameStart.start();
        Robolectric.setupContentProvider(Contacts.class, "contacts");
        MenuScreensTest.toMainMenu();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        TextBox form = openForm();
        form.inputField.editText.setText("5550100");
        accept(form);
        assertEquals("5550100", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(Collections.singletonList("Try this game"), sms.getLastSentMultipartTextMessageParams().getParts());

        MenuScreensTest.tap("okButton");
        MenuScreensTest.await(0);
        form = openForm();
        form.inputField.pickButton.performClick();
        ShadowActivity activity = shadowOf((Activity) AppCtrl.context);
        long end = System.currentTimeMillis() + 10000;
        ShadowActivity.IntentForResult pick = null;
        while (pick == null && System.currentTimeMillis() < end) {
            GameStart.run(100);
            pick = activity.getNextStartedActivityForResult();
        }
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/phones/1")));
        GameStart.run(1000);
        assertEquals("5550199", form.inputField.getString());
        accept(form);
        assertEquals("5550199", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());

        MenuScreensTest.tap("okButton");
        MenuScreensTest.await(0);
        sms.clearLastSentMultipartTextMessageParams();
        form = openForm();
        form.inputField.editText.setText("");
        accept(form);
        assertNull(sms.getLastSentMultipartTextMessageParams());
    }
}
