package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * A drawable file of a drawable directory
 */
public final class CacheEntry {
    /**
     * File name inside the directory
     */
    public String path;
    /**
     * In-memory cache
     */
    public SoftReference<Drawable> cachedDrawable;
}
