package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbevio.sdk.ui.EditSwitcher;
import com.telbevio.sdk.ui.NotifiedTextView;
import com.telbevio.sdk.ui.PendingImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rewards.LocalServer;
import unnamed.AccountUtil;
import unnamed.ApkResourceReader;
import unnamed.FlyerLoader;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private static PersonalActivity open(String mail) {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        LocalServer.await(() -> mail.equals(text(activity, "personalMail"))
                && PersonalActivity.getCountries(activity) != null && PersonalActivity.getLanguages(activity) != null);
        return activity;
    }

    private static <T extends android.view.View> T view(PersonalActivity activity, String id) {
        return activity.findViewById(ApkResourceReader.getIdResourceId(activity, id));
    }

    private static String text(PersonalActivity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The text a NotifiedTextView shows. */
    private static String shown(PersonalActivity activity, String id) {
        NotifiedTextView view = view(activity, id);
        return ((TextView) ((ViewGroup) view.findViewById(ApkResourceReader.getIdResourceId(activity, "layout"))).getChildAt(0))
                .getText().toString();
    }

    private static void save(PersonalActivity activity) {
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(ApkResourceReader.getIdResourceId(activity, "mainMenuSave"));
        LocalServer.await(() -> "Your profile is saved.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileIsEditedSavedAndShownAgain() {
        String mail = RewardsUser.create(0);
        PersonalActivity activity = open(mail);

        EditSwitcher nick = view(activity, "personalNick");
        nick.performClick();
        ((EditText) nick.getCurrentView()).setText("Annie");
        ((EditSwitcher) view(activity, "personalName")).performClick();

        ((NotifiedTextView) view(activity, "personalCountry")).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((NotifiedTextView) view(activity, "personalCity")).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((RadioButton) view(activity, "personalSexW")).performClick();
        ((CheckBox) view(activity, "personalNotify")).performClick();
        save(activity);

        PersonalActivity again = open(mail);
        LocalServer.await(() -> "Southport".equals(shown(again, "personalCity")));
        assertEquals("Annie", ((TextView) ((EditSwitcher) view(again, "personalNick")).getChildAt(0)).getText().toString());
        assertEquals("Southland", shown(again, "personalCountry"));
        assertTrue(((RadioButton) view(again, "personalSexW")).isChecked());
        assertTrue(((CheckBox) view(again, "personalNotify")).isChecked());
    }

    @Test
    public void birthdateUnderEighteenIsNotSaved() {
        String mail = RewardsUser.create(0);
        PersonalActivity activity = open(mail);
        ((TextView) view(activity, "personalDob")).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR) - 10, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);

        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -18);
        PersonalActivity again = open(mail);
        assertEquals(FlyerLoader.formatDate(limit.getTime()), text(again, "personalDob"));
    }

    @Test
    public void chosenAvatarIsUploadedAsJpegAndShown() throws Exception {
        String mail = RewardsUser.create(0);
        PersonalActivity activity = open(mail);
        shadowOf(activity).clickMenuItem(ApkResourceReader.getIdResourceId(activity, "mainMenuChooseAvater"));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("avatar", ".png");
        Files.copy(Paths.get("src/main/res/drawable/user.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> "Your avatar is changed.".equals(ShadowToast.getTextOfLatestToast()));

        PendingImageView avatar = view(activity, "topMenuPersonalImg");
        try (InputStream in = new URL(avatar.getImgUrl()).openStream()) {
            byte[] jpeg = in.readAllBytes();
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
        }
    }

    @Test
    public void logoutOpensTheOffers() {
        String mail = RewardsUser.create(0);
        PersonalActivity activity = open(mail);
        shadowOf(activity).clickMenuItem(ApkResourceReader.getIdResourceId(activity, "mainMenuLogout"));
        assertFalse(AccountUtil.isLoggedIn(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelbeVioActivity.class.getName(), next.getComponent().getClassName());
    }
}
