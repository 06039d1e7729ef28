/*
 * Declares lookups keyed by resource name rather than numeric id, for drawables, text, typed
 * values, XML menu maps, strings and raw input streams.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;

public interface ResourceProvider
{

    /**
     * Takes a LocaleResourcesWrapper and a TypedValue along with the name.
     */
    public abstract Drawable getDrawable2(LocaleResourcesWrapper localeresourceswrapper, TypedValue typedvalue, String s);

    public abstract CharSequence getText(String s);

    public abstract void getValue(String s, TypedValue typedvalue);

    public abstract MenuItemMap getXml(String s);

    public abstract String getString(String s);

    public abstract String getString(String s, int i);

    public abstract InputStream openStream(String s);
}
