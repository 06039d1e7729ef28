package rewards;

import java.io.IOException;
import java.net.URI;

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
}
