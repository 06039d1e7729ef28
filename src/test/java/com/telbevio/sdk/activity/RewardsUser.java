package com.telbevio.sdk.activity;

import android.content.Context;

import com.telbevio.sdk.TelbeVio;

import org.robolectric.RuntimeEnvironment;

import rewards.LocalServer;
import unnamed.BaseResponse;
import unnamed.IntResponse;
import unnamed.ItemCallback;
import unnamed.OfferStatusRequest;
import unnamed.OfferStatusResponse;
import unnamed.RequestManager;
import unnamed.SessionManager;

/** Registers a fresh user through the SDK's SessionManager against the local server and gives it game points. */
public final class RewardsUser {

    private RewardsUser() {
    }

    static String create(int points) {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer.url();
        TelbeVio.initialize(context, "YOUR_APP_KEY", true);
        SessionManager session = SessionManager.getInstance(context);
        session.logout();
        String mail = "s3u" + System.nanoTime() + "@example.com";
        session.register(mail, "secret", "secret");
        LocalServer.await(session::hasSessionId);
        if (points > 0) {
            TelbeVio.sendPoints(context, points, 1);
            LocalServer.await(() -> points(context) >= points);
        }
        return mail;
    }

    /** Buys the offer with the SDK's own request and gives the coupon id. */
    static int buy(int offerId) {
        int[] coupon = { 0 };
        OfferStatusRequest request = new OfferStatusRequest(offerId);
        request.addListener(new ItemCallback() {
            @Override
            public void onItemAdded(BaseResponse response) {
                coupon[0] = ((OfferStatusResponse) response).getId();
            }

            @Override
            public void onItemRemoved(BaseResponse response) {
                coupon[0] = -1;
            }
        });
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).sendRequest(request);
        LocalServer.await(() -> coupon[0] != 0);
        return coupon[0];
    }

    /** The user's points as the server counts them. */
    public static int points(Context context) {
        int[] value = { Integer.MIN_VALUE };
        RequestManager.getInstance(context).sendWithListener(new ItemCallback() {
            @Override
            public void onItemAdded(BaseResponse response) {
                value[0] = ((IntResponse) response).getValue();
            }

            @Override
            public void onItemRemoved(BaseResponse response) {
                value[0] = -1;
            }
        });
        LocalServer.await(() -> value[0] != Integer.MIN_VALUE);
        return value[0];
    }
}
