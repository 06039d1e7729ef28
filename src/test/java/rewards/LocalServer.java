package rewards;

import java.io.IOException;

/**
 * Starts one rewards server replacement per test JVM on a free local port and points the SDK at it
 * (system property telbevio.baseUrl) before any SDK class reads it. Tests that talk to the server
 * call {@link #url()} first.
 */
public final class LocalServer {

    private static RewardsServer server;

    public static synchronized String url() {
        if (server == null) {
            try {
                server = RewardsServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("telbevio.baseUrl", server.getUrl());
        }
        return server.getUrl();
    }
}
