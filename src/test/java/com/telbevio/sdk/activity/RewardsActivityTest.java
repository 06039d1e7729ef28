package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest {

    @Test
    public void listsMyCouponsSevenAPageAndOpensOne() {
        RewardsUser.create(400);
        int first = RewardsUser.buy(1);
        int last = first;
        for (int i = 1; i < 8; i++) {
            last = RewardsUser.buy(1);
        }
        RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        ListView list = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "rewardsList"));
        LocalServer.await(() -> list.getCount() >= 7);
        assertEquals(7, list.getCount());

        list.setSelection(6);
        LocalServer.await(() -> list.getCount() == 8);

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleRewardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(last, intent.getIntExtra("cupon_id", -1));
    }
}
