package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrorel.game.dochki2.free.R;
import com.telbevio.sdk.TelbeVio;
import com.telbevio.sdk.activity.EulaActivity;
import com.telbevio.sdk.activity.TestGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import rewards.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class LocaleLoaderTest {

    private final int[] outcome = new int[1];

    private final LocaleLoadListener listener = new LocaleLoadListener() {
        @Override
        public void onSuccess() {
            outcome[0] = 1;
        }

        @Override
        public void onFailure() {
            outcome[0] = -1;
        }
    };

    /** The unregistered top bar, after the sample screen's banner button. */
    private static ViewGroup topBar() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        TestGameActivity game = Robolectric.buildActivity(TestGameActivity.class).setup().get();
        game.findViewById(R.id.testGameBannerBtn).performClick();
        return (ViewGroup) ((ViewGroup) game.findViewById(R.id.testGameBannerLayout)).getChildAt(0);
    }

    private static TextView prompt(ViewGroup bar) {
        return (TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ApkResourceReader.getIdResourceId(activity, id))).getText().toString();
    }

    @Test
    @Config(qualifiers = "ru")
    public void startupLoadsThePackOfTheDeviceLanguage() {
        LocalServer.url();
        LocaleLoader loader = LocaleLoader.getInstance();
        if (TelbeVio.isAuthorized(RuntimeEnvironment.getApplication())) {
            // an earlier test's session outlives it in this JVM: start as a fresh install would
            SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
            loader.startLocaleSelector(RuntimeEnvironment.getApplication());
        }
        LocalServer.await(() -> loader.getLocaleId() == 2);
        assertTrue(new File(loader.getLocaleFile(2)).canRead());

        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        assertEquals("Добро пожаловать в Награды", text(eula, "topPanelWelcomeText"));
        WebView page = eula.findViewById(ApkResourceReader.getIdResourceId(eula, "eula_view"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Условия использования"));
        Menu menu = new RoboMenu(eula);
        eula.onCreateOptionsMenu(menu);
        eula.onPrepareOptionsMenu(menu);
        assertEquals("Предложения", menu.findItem(ApkResourceReader.getIdResourceId(eula, "mainMenuOffers")).getTitle().toString());

        TextView prompt = prompt(topBar());
        assertEquals("Зарегистрируйтесь и выигрывайте призы", prompt.getText().toString());
        assertEquals(12f, prompt.getTextSize(), 0.01f);
    }

    @Test
    public void failedDownloadReportsFailure() {
        LocalServer.url();
        LocaleLoader loader = LocaleLoader.getInstance();
        loader.loadLocale(RuntimeEnvironment.getApplication(), 9, listener);
        LocalServer.await(() -> outcome[0] != 0);
        assertEquals(-1, outcome[0]);
        assertEquals(1, loader.getLocaleId());
        assertFalse(new File(loader.getLocaleFile(9)).exists());
    }

    @Test
    @Config(qualifiers = "de")
    public void selectorQuitsWhenNoPackIsWanted() {
        LocalServer.url();
        LocalServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HandlerSelector")));
        assertEquals(1, LocaleLoader.getInstance().getLocaleId());
    }

    @Test
    public void packWithABadDimensionStillShowsItsStrings() throws IOException {
        LocaleLoader loader = LocaleLoader.getInstance();
        ViewGroup bar = topBar();
        assertEquals("Register to win rewards", prompt(bar).getText().toString());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(loader.getLocaleFile(3)))) {
            String[][] files = {
                { "res/values/strings.xml", "<resources><string name=\"bar_register\">Pack three</string></resources>" },
                { "res/values/plurals.xml", "<resources/>" },
                { "res/values/dimens.xml", "<resources><dimen name=\"bar_text_size\">12.5sp</dimen></resources>" } };
            for (String[] file : files) {
                zip.putNextEntry(new ZipEntry(file[0]));
                zip.write(file[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        loader.loadLocale(RuntimeEnvironment.getApplication(), 3, listener);
        LocalServer.await(() -> outcome[0] != 0);
        assertEquals(3, loader.getLocaleId());

        assertEquals("Pack three", prompt(bar).getText().toString());
        assertEquals(14f, prompt(bar).getTextSize(), 0.01f);
    }
}
