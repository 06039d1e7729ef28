package com.jalrorel.game.dochki2.free;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LicenseCheckTest {

    @Test
    public void refusedStartShowsTheDialogAndItsButtonEndsTheGame() throws Exception {
        // The flags that select the check's mode are empty in the first commit, so the test
        // selects the service check (mode 1) itself; the host binds the stand-in service.
        Field mode = LicenseChecker.class.getDeclaredField("mode");
        mode.setAccessible(true);
        mode.setInt(null, 1);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "LicensingService"), new RefusingLicenseService());
        Application activity = GameStart.start().get();
        long end = System.currentTimeMillis() + 30000;
        while ((LicenseChecker.dialog == null || !LicenseChecker.dialog.isShowing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(LicenseChecker.failedState, LicenseChecker.state);
        LicenseChecker.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }
}
