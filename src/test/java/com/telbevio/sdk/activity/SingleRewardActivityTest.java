package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.ui.PendingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class SingleRewardActivityTest {

    @Test
    public void showsTheCouponWithItsCodeAndImages() {
        RewardsUser.create(50);
        int coupon = RewardsUser.buy(1);
        Intent intent = new Intent().putExtra("cupon_id", coupon);
        SingleRewardActivity activity = Robolectric.buildActivity(SingleRewardActivity.class, intent).setup().get();
        LocalServer.await(() -> text(activity, "cuponCode").length() == 8);
        assertEquals("Coffee for two", text(activity, "cuponTitle"));
        assertEquals("Two cups of any coffee.", text(activity, "cuponInformation"));
        assertEquals("50", text(activity, "cuponPoints"));
        assertEquals("50", text(activity, "offerDiscountSaleText"));
        assertTrue(text(activity, "cuponValid").matches("\\d+ \\d\\d:\\d\\d:\\d\\d"));
        PendingImageView qr = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "cuponQRImage"));
        assertTrue(qr.getImgUrl().endsWith(".png"));
        View couponImage = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "cuponLayout"));
        LocalServer.await(() -> couponImage.getVisibility() == View.VISIBLE);
    }

    private static String text(SingleRewardActivity activity, String id) {
        return ((TextView) activity.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getText().toString();
    }
}
