package unnamed;

import java.util.HashMap;

/**
 * Drawable files of one archive directory, by resource name.
 */
final class DrawableDirectory extends HashMap<String, CacheEntry> {

    /** Directory path inside the archive, ending with '/' */
    String path;
}
