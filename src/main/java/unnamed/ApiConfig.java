/*
 * Holds process-wide API settings in static fields: a base URL, read first from a system property
 * with a built-in default, and a token. Once forceBaseUrl is called with true, setBaseUrl no
 * longer changes the URL. A later forceBaseUrl call with false lifts that lock, and every
 * forceBaseUrl call sets the URL either way.
 */
package unnamed;

public final class ApiConfig {

    private static String baseUrl = System.getProperty("telbevio.baseUrl", "https://api.rewards.example");
    private static boolean urlLocked = false;
    private static String token = null;

    public static synchronized void setBaseUrl( String baseUrl ) {
        if ( !urlLocked ) {
            ApiConfig.baseUrl = baseUrl;
        }
    }

    public static synchronized void forceBaseUrl( String baseUrl, boolean testing ) {
        urlLocked = testing;
        ApiConfig.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setToken( String token ) {
        ApiConfig.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static String getSdkVersion() {
        return ApiKeys.apiKey;
    }
}
