package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalrorel.game.dochki2.free.R;

import com.telbevio.sdk.TelbeVio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rewards.LocalServer;

/** Account, profile, points and avatar calls of the rewards SDK against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private Context context;
    private SessionManager session;

    /** Listener that keeps the last reply. */
    private static final class Reply implements ItemCallback {
        final AtomicReference<BaseResponse> value = new AtomicReference<BaseResponse>();

        @Override
        public void onItemAdded(BaseResponse item) {
            value.set(item);
        }

        @Override
        public void onItemRemoved(BaseResponse item) {
            value.set(item);
        }

        BaseResponse await() {
            LocalServer.await(() -> value.get() != null);
            return value.getAndSet(null);
        }
    }

    @Before
    public void setUp() {
        LocalServer.url();
        context = RuntimeEnvironment.getApplication();
        TelbeVio.initialize(context, "YOUR_APP_KEY", true);
        session = SessionManager.getInstance(context);
        session.logout();
    }

    private String register(String mail, String password, String repeat) {
        Reply reply = new Reply();
        session.setListener(reply);
        session.register(mail, password, repeat);
        BaseResponse response = reply.await();
        return response.isSuccess() ? null : ErrorMessages.getMessage(response.getErrorCode(), response.getErrorText(), context);
    }

    private String newUser() {
        String mail = "u" + System.nanoTime() + "@example.com";
        assertEquals(null, register(mail, "secret", "secret"));
        return mail;
    }

    @Test
    public void registerGivesSessionAndRefusesBadInput() {
        newUser();
        assertTrue(TelbeVio.isAuthorized(context));
        session.logout();
        // A domain of three labels is an address too.
        assertEquals(null, register("u" + System.nanoTime() + "@mail.example.com", "secret", "secret"));
        session.logout();
        assertEquals(context.getString(R.string.zee_wrong_password), register("a" + System.nanoTime() + "@example.com", "one", "two"));
        assertEquals(context.getString(R.string.zee_wrong_auth), register("not-a-mail", "secret", "secret"));
        assertFalse(TelbeVio.isAuthorized(context));
    }

    @Test
    public void loginAndWrongPassword() {
        String mail = newUser();
        session.logout();
        Reply reply = new Reply();
        session.setListener(reply);
        session.login(mail, "wrong");
        BaseResponse refused = reply.await();
        assertEquals(context.getString(R.string.zee_wrong_password),
                ErrorMessages.getMessage(refused.getErrorCode(), refused.getErrorText(), context));
        assertFalse(session.hasSessionId());
        session.login(mail, "secret");
        assertTrue(reply.await().isSuccess());
        assertTrue(session.hasSessionId());
    }

    @Test
    public void requestsGoWhenDeviceIdIsRefused() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        newUser();
        assertTrue(session.hasSessionId());
    }

    @Test
    public void profileIsSavedAndReadBack() {
        String mail = newUser();
        UpdateRequest2 update = new UpdateRequest2();
        update.setName("Ann");
        Reply saved = new Reply();
        update.addListener(saved);
        RequestManager.getInstance(context).sendRequest(update);
        assertTrue(saved.await().isSuccess());
        Reply reply = new Reply();
        session.fetchProfile(reply);
        GetProfileResponse profile = (GetProfileResponse) reply.await();
        assertEquals(mail, profile.getEmail());
        assertEquals("Ann", profile.getName());
        assertEquals("Ann", session.getCachedProfile().getName());
    }

    @Test
    public void pointsSentAreReadBack() {
        newUser();
        TelbeVio.sendPoints(context, 150, 3);
        LocalServer.await(() -> RequestManager.pendingCount == 0);
        Reply reply = new Reply();
        RequestManager.getInstance(context).sendWithListener(reply);
        assertEquals(150, ((IntResponse) reply.await()).getValue());
    }

    @Test
    public void avatarUploadGivesUrl() {
        newUser();
        Reply uploaded = new Reply();
        session.updatePassword("jpg", "AAEC", uploaded);
        String url = ((FeedbackResponse) uploaded.await()).getAvatar();
        assertNotNull(url);
        Reply reply = new Reply();
        session.fetchAvatar(reply);
        assertEquals(url, ((AvatarResponse) reply.await()).getUrl());
    }
}
