package com.telbevio.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.game.dochki2.free.R;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.activity.EulaActivity;
import com.telbevio.sdk.activity.GetStartedActivity;
import com.telbevio.sdk.activity.LeaderboardActivity;
import com.telbevio.sdk.activity.TelbeVioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rewards.LocalServer;
import unnamed.SessionManager;

/** The top menu of the rewards screens with its login and register forms. */
@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {

    private TelbeVioActivity home;

    @Before
    public void setUp() {
        LocalServer.url();
        TelbeVio.initialize(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", false);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        home = Robolectric.buildActivity(TelbeVioActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) home.findViewById(id)).setText(text);
    }

    private String lastDialogMessage() {
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    private void awaitLoggedIn() {
        LocalServer.await(() -> home.findViewById(R.id.topMenuName) != null
                && ((TextView) home.findViewById(R.id.topMenuPontsText)).length() > 0);
    }

    @Test
    public void loginShowsNameAndPointsAndRefusesWrongPassword() {
        String mail = "t" + System.nanoTime() + "@example.com";
        SessionManager session = SessionManager.getInstance(home);
        session.register(mail, "secret", "secret");
        LocalServer.await(session::hasSessionId);
        session.logout();

        home.findViewById(R.id.butLogin).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginForm).getVisibility());
        type(R.id.loginMail, mail);
        type(R.id.loginPassword, "wrong");
        home.findViewById(R.id.loginButton).performClick();
        assertEquals(home.getString(R.string.zee_wrong_password), lastDialogMessage());

        type(R.id.loginPassword, "secret");
        home.findViewById(R.id.loginButton).performClick();
        awaitLoggedIn();
        assertEquals(mail, ((TextView) home.findViewById(R.id.topMenuName)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.topMenuPontsText)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.topMenuPersonalImg).findViewById(R.id.zeeImage)).getDrawable());
        home.findViewById(R.id.topMenuLeaderboardButton).performClick();
        assertEquals(LeaderboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getStartedOpensTheGuide() {
        home.findViewById(R.id.topMenuGetStarted).performClick();
        assertEquals(GetStartedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerChecksFieldsThenLogsIn() {
        home = Robolectric.buildActivity(TelbeVioActivity.class,
                new Intent(home, TelbeVioActivity.class).putExtra("showRegister", "1")).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.findViewById(R.id.registerForm).getVisibility());
        type(R.id.registerMail, "r" + System.nanoTime() + "@example.com");
        type(R.id.registerPassword, "secret");
        type(R.id.registerPasswordRep, "other");
        home.findViewById(R.id.registerButton).performClick();
        assertEquals(home.getString(R.string.zee_wrong_password), lastDialogMessage());
        type(R.id.registerPasswordRep, "secret");
        String mail = ((TextView) home.findViewById(R.id.registerMail)).getText().toString();
        type(R.id.registerMail, "no-mail");
        home.findViewById(R.id.registerButton).performClick();
        assertEquals(home.getString(R.string.zee_wrong_auth), lastDialogMessage());

        type(R.id.registerMail, mail);
        home.findViewById(R.id.registerButton).performClick();
        awaitLoggedIn();
        assertEquals(mail, ((TextView) home.findViewById(R.id.topMenuName)).getText().toString());
    }

    @Test
    public void forgotPasswordOpensTheServersPage() {
        home.findViewById(R.id.loginFogetButton).performClick();
        LocalServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LocalServer.url() + "link/password", intent.getDataString());
    }

    @Test
    public void termsLinkOpensTheEula() {
        TextView terms = home.findViewById(R.id.termsOfUse);
        Spanned text = (Spanned) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        LocalServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), intent.getComponent().getClassName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, intent).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) eula.findViewById(R.id.eula_view)).getLastLoadDataWithBaseURL().data.contains("terms"));
    }
}
