/*
 * Overrides the main Resources lookups so that each resource id is first turned into its entry
 * name and asked of the ResourceProvider. Only when the provider has nothing, signalled by null or
 * by a type of 0, does the call go to the base Resources. Drawables are the one case where the
 * base class is consulted first, to fill a TypedValue for the provider.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * The class that is set instead of android Resource class
 * Allows the usage of 'getResources()' method
 * Routes requests to the dynamic resource provider
 * or falls to the default handler
 */
public final class LocaleResourcesWrapper extends Resources {
    /**
     * For synchronization
     */
    private final TypedValue tempValue = new TypedValue();
    /**
     * The provider reference
     */
    private ResourceProvider provider;

    /**
     * The provider must not be null, since every override calls it without a check.
     */
    public LocaleResourcesWrapper(AssetManager assets, DisplayMetrics metrics, Configuration configuration, ResourceProvider provider) {
        super(assets, metrics, configuration);
        this.provider = provider;
    }

    /** Provides an easy way to access menu items */
    public final MenuItemMap getXml(String resName) {
        return this.provider.getXml(resName);
    }

    @Override
    public final InputStream openRawResource(int id) {
        String resName = getResourceEntryName(id);
        InputStream ret = this.provider.openStream(resName);
        return ret == null ? super.openRawResource(id) : ret;
    }

    @Override
    public final void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        String resName = getResourceEntryName(id);
        this.provider.getValue(resName, outValue);
        // Type 0 is TYPE_NULL, which the provider sets when it has no dimension of that name.
        if (outValue.type == 0) {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public final String getString(int id) {
        String result = null;
        String resName = getResourceEntryName(id);
        result = this.provider.getString(resName);
        if (result == null) {
            result = super.getString(id);
        }
        return result;
    }

    @Override
    public final String getQuantityString(int id, int quantity) {
        String result = null;
        String resName = getResourceEntryName(id);
        result = this.provider.getString(resName, quantity);
        if (result == null) {
            result = super.getQuantityString(id, quantity);
        }
        return result;
    }

    @Override
    public final Drawable getDrawable(int id) {
        String resType = getResourceTypeName(id);
        String resPackage = getResourcePackageName(id);
        Drawable drawable = null;
        // Framework drawables and all non-drawable resource types always come from the base class.
        if (!resPackage.equals("android") && resType.equals("drawable")) {
            String resName = getResourceEntryName(id);
            // tempValue is one shared field, so the lock keeps concurrent calls from overwriting
            // it between filling it and handing it to the provider.
            synchronized (this.tempValue) {
                // The app's own value for the id, with references resolved, gives the provider the
                // density and other details to build the replacement with.
                super.getValue(id, this.tempValue, true);
                drawable = this.provider.getDrawable2(this, this.tempValue, resName);
            }
        }
        if (drawable == null) {
            drawable = super.getDrawable(id);
        }
        return drawable;
    }

    @Override
    public final CharSequence getText(int id) {
        CharSequence result = null;
        String resName = getResourceEntryName(id);
        result = this.provider.getText(resName);
        if (result == null) {
            result = super.getText(id);
        }
        return result;
    }
}
