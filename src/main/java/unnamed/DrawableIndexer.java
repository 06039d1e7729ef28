package unnamed;

import java.util.Collection;

/**
 * Implements class for indexing the drawable resources
 * of the current locale, to substitute the ones stored in
 * the main app package
 */
public final class DrawableIndexer extends BaseResourceParser {
    /** Cached zip entries */
    private FileDescriptorSource[] archiveEntries;

    /** Construction **/

    /**
     * Creates the parser for the archive
     * @param archive The archive to parse resources from
     */
    public DrawableIndexer(ApkResourceReader archive) {
        super(archive);

        // copy the archive entries into an array for the scan
        Collection values = archive.entries.values();
        this.archiveEntries = (FileDescriptorSource[]) values.toArray(new FileDescriptorSource[values.size()]);
    }

    /** Parsing **/

    /**
     * Parses drawable resource maps from the archive
     * @param defaultDirectory Stores default drawables
     * @param xhdpiDirectory Stores highest dpi-specific drawables
     * @param hdpiDirectory Stores hi-res dpi-specific drawables
     * @param mdpiDirectory Stores normal dpi-specific drawables
     * @param ldpiDirectory Stores low-res dpi-specific drawables
     * @param nodpiDirectory Stores density-independent drawables
     */
    public final void indexDrawables(DrawableDirectory defaultDirectory, DrawableDirectory xhdpiDirectory, DrawableDirectory hdpiDirectory,
                                     DrawableDirectory mdpiDirectory, DrawableDirectory ldpiDirectory, DrawableDirectory nodpiDirectory) {
        // set up the dpi asset paths
        defaultDirectory.path = "res/drawable/";
        xhdpiDirectory.path = "res/drawable-xhdpi/";
        hdpiDirectory.path = "res/drawable-hdpi/";
        mdpiDirectory.path = "res/drawable-mdpi/";
        ldpiDirectory.path = "res/drawable-ldpi/";
        nodpiDirectory.path = "res/drawable-nodpi/";

        DrawableDirectory[] directories = new DrawableDirectory[] {
                defaultDirectory,
                xhdpiDirectory,
                hdpiDirectory,
                mdpiDirectory,
                ldpiDirectory,
                nodpiDirectory
        };

        for (FileDescriptorSource entry : this.archiveEntries) {
            for (DrawableDirectory directory : directories) {
                if (entry.name.startsWith(directory.path)) {
                    // chop off the path from the name
                    String fullName = entry.name;
                    String filename = fullName.substring(fullName.lastIndexOf(47) + 1);
                    int firstDotOffset = filename.indexOf('.');
                    if (firstDotOffset >= 0) {
                        String resourceName = filename.substring(0, firstDotOffset);
                        CacheEntry cacheEntry = new CacheEntry();
                        cacheEntry.path = filename;
                        directory.put(resourceName, cacheEntry);
                    }
                    break; // an entry belongs to the first matching directory only
                }
            }
        }
    }
}
