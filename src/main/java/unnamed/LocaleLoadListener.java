package unnamed;

/**
 * Receives the outcome of a locale load started through LocaleLoader.
 */
public interface LocaleLoadListener {

    void onSuccess();

    void onFailure();
}
