package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbevio.sdk.ui.PendingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SingleRewardActivityTest {

    @Test
    public void showsTheCouponWithItsCodeAndImages() {
        // the native graphics runtime sets up its JNI class references at its first file decode, which fails on the
        // image loader's threads: the test thread decodes first
        BitmapFactory.decodeFile("src/main/res/drawable/user.png");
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
        // the code, the description and the time left show whole, each on one line of a 480-wide screen
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : new String[] { "cuponCode", "cuponInformation", "cuponValid" }) {
            assertEquals(id, 1, ((TextView) activity.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getLineCount());
        }
    }

    private static String text(SingleRewardActivity activity, String id) {
        return ((TextView) activity.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getText().toString();
    }
}
