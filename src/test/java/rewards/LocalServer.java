package rewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts one rewards server replacement per test JVM on the local port of the system property
 * telbevio.baseUrl (set by the build, so the SDK reads it from its first request on).
 */
public final class LocalServer {

    private static RewardsServer server;

    public static synchronized String url() {
        if (server == null) {
            try {
                server = RewardsServer.start(URI.create(System.getProperty("telbevio.baseUrl")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.getUrl();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads and are
     * handed to the main thread), failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
