package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rewards.LocalServer;
import unnamed.AccountUtil;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class SingleOfferActivityTest {

    private static SingleOfferActivity open(int offerId) {
        Intent intent = new Intent().putExtra("OFFER_ID", offerId);
        SingleOfferActivity activity = Robolectric.buildActivity(SingleOfferActivity.class, intent).setup().get();
        LocalServer.await(() -> text(activity, "singleOfferTitle").length() > 0);
        return activity;
    }

    private static String text(SingleOfferActivity activity, String id) {
        return ((TextView) activity.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getText().toString();
    }

    private static void buyAndConfirm(SingleOfferActivity activity) {
        activity.findViewById(ApkResourceReader.getIdResourceId(activity, "singleOfferBuy")).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyingShowsThePromoCodeAndSpendsPoints() {
        RewardsUser.create(120);
        SingleOfferActivity activity = open(1);
        assertEquals("Coffee for two", text(activity, "singleOfferTitle"));
        assertEquals("50", text(activity, "singleOfferPoints"));
        assertEquals("Unlimited", text(activity, "singleOfferStock"));
        assertEquals("One coupon a visit", text(activity, "conditionItemText"));
        assertTrue(text(activity, "singleOfferValid").length() > 0);
        assertEquals("Corner Cafe", text(activity, "singleOfferUrl"));

        buyAndConfirm(activity);
        View bought = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "singleOfferBought"));
        LocalServer.await(() -> bought.getVisibility() == View.VISIBLE);
        assertEquals(8, text(activity, "cuponBoughtCode").length());
        LocalServer.await(() -> "70".equals(text(activity, "topMenuPontsText")));
    }

    @Test
    public void offerOpenedToBuyAsksAtOnce() {
        RewardsUser.create(50);
        Intent intent = new Intent().putExtra("OFFER_ID", 1).putExtra("BUY", true);
        SingleOfferActivity activity = Robolectric.buildActivity(SingleOfferActivity.class, intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> text(activity, "cuponBoughtCode").length() == 8);
        assertEquals(0, RewardsUser.points(activity));
    }

    @Test
    public void buyingWithTooFewPointsIsRefused() {
        RewardsUser.create(10);
        SingleOfferActivity activity = open(1);
        ShadowToast.reset();
        buyAndConfirm(activity);
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(ApkResourceReader.getIdResourceId(activity, "singleOfferBought")).getVisibility());
        assertEquals(10, RewardsUser.points(activity));
    }

    @Test
    public void offerLinkOpensAfterConfirmation() {
        LocalServer.url();
        SingleOfferActivity activity = open(1);
        TextView link = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "singleOfferUrl"));
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/link/offer/1"));
    }

    @Test
    public void buyingAsGuestOpensTheLoginForm() {
        LocalServer.url();
        AccountUtil.logout(RuntimeEnvironment.getApplication());
        SingleOfferActivity activity = open(1);
        activity.findViewById(ApkResourceReader.getIdResourceId(activity, "singleOfferBuy")).performClick();
        assertTrue(activity.topMenu.isFormVisible());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
