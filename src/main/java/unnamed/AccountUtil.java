package unnamed;

import android.content.Context;

/**
 * Account state and the lists the personal screen picks from.
 */
public final class AccountUtil {

    private AccountUtil() {
    }

    public static boolean isLoggedIn(final Context context) {
        return SessionManager.getInstance(context).hasSessionId();
    }

    /**
     * True when a user is logged in, so offer cards show their basket.
     */
    public static boolean getAccount(final Context context) {
        return isLoggedIn(context);
    }

    public static void logout(final Context context) {
        SessionManager.getInstance(context).logout();
    }

    /**
     * Loads the countries with their cities ("gccl"); the callback receives a ChoiceCollection of
     * Category.
     */
    public static void fetchProfile(final Context context, final ResultCallback callback) {
        final CategoryListRequest request = new CategoryListRequest();
        request.addListener(new CountriesLoadListener(context, callback));
        RequestManager.getInstance(context).sendRequest(request);
    }

    /**
     * Loads the languages ("glt"); the callback receives a ChoiceCollection of NamedItem.
     */
    public static void fetchAvatar(final Context context, final ResultCallback callback) {
        final DefaultRequest request = new DefaultRequest();
        request.addListener(new LanguagesLoadListener(context, callback));
        RequestManager.getInstance(context).sendRequest(request);
    }
}
