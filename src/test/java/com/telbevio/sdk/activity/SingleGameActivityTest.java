package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class SingleGameActivityTest {

    @Test
    public void showsTheGameAndOpensAPlatformLinkAfterConfirmation() {
        LocalServer.url();
        Intent start = new Intent().putExtra("game_id", 1);
        SingleGameActivity activity = Robolectric.buildActivity(SingleGameActivity.class, start).setup().get();
        TextView title = activity.findViewById(id(activity, "singleGameTitle"));
        LocalServer.await(() -> title.getText().length() > 0);
        assertEquals("Memory Cards", title.getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(id(activity, "singleGameVersion"))).getText().toString());
        assertEquals("Small Studio", ((TextView) activity.findViewById(id(activity, "singleGameDev"))).getText().toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(id(activity, "singleGameScreenshotLayout"))).getChildCount());

        LinearLayout platforms = activity.findViewById(id(activity, "singleGamePlatforms"));
        platforms.getChildAt(0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/link/game/1/store"));
    }

    private static int id(SingleGameActivity activity, String name) {
        return ApkResourceReader.getIdResourceId(activity, name);
    }
}
