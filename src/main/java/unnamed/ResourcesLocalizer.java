package unnamed;

import android.content.res.Resources;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the resources of the loaded locale archive in front of an app's resources.
 */
public final class ResourcesLocalizer {
    private static ResourcesLocalizer instance;

    /** Locale the providers below were read for */
    private int localeId = 1;
    private LocaleResources provider;
    private Map<Resources, Resources> wrappers = new WeakHashMap<Resources, Resources>();

    private ResourcesLocalizer() {
    }

    public static synchronized ResourcesLocalizer getInstance() {
        if (instance == null) {
            instance = new ResourcesLocalizer();
        }
        return instance;
    }

    /**
     * Wraps the resources for the locale; locale 1 and a locale whose archive is not stored yet
     * leave them as they are.
     */
    public final synchronized Resources localize(Resources resources, int locale) {
        if (locale == 1) {
            return resources;
        }
        if (locale != this.localeId) {
            if (!LocaleLoader.getInstance().isLocaleCached(locale)) {
                return resources;
            }
            this.localeId = locale;
            this.provider = new LocaleResources(locale, resources.getDisplayMetrics(), LocaleLoader.getInstance().getLocaleFile(locale));
            this.wrappers.clear();
        }
        Resources wrapper = this.wrappers.get(resources);
        if (wrapper == null) {
            wrapper = new LocaleResourcesWrapper(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration(), this.provider);
            this.wrappers.put(resources, wrapper);
        }
        return wrapper;
    }
}
