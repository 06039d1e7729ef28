package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as base class for resource parsers
 */
public abstract class BaseResourceParser {
    /**
     * The archive for resource discovery
     */
    private ApkResourceReader archive;

    /**
     * Creates the reader for the given archive
     * @param archive The archive to read
     */
    public BaseResourceParser(ApkResourceReader archive) {
        this.archive = archive;
    }

    /**
     * Opens the given asset from the archive
     * @param assetName The name of the asset to open
     * @return The asset stream
     * @throws ResourceException If opening the resource fails
     */
    protected final InputStream openAsset(String assetName) throws ResourceException {
        try {
            return this.archive.openEntry(assetName);
        } catch (IOException exception) {
            throw new ResourceException(exception);
        }
    }
}
