package com.telbevio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rewards.LocalServer;
import unnamed.ApkResourceReader;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {

    @Test
    public void listsUsersByPoints() {
        RewardsUser.create(900);
        String leader = RewardsUser.create(5000000);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        ListView list = activity.findViewById(ApkResourceReader.getIdResourceId(activity, "leaderboardList"));
        LocalServer.await(() -> list.getChildCount() >= 2);
        assertEquals(leader, text(activity, list.getChildAt(0), "leaderboardItemName"));
        assertEquals("5000000", text(activity, list.getChildAt(0), "leaderboardItemPoints"));
        assertTrue(Integer.parseInt(text(activity, list.getChildAt(1), "leaderboardItemPoints")) >= 900);
    }

    private static String text(LeaderboardActivity activity, View row, String id) {
        return ((TextView) row.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getText().toString();
    }
}
