package unnamed;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Provide file descriptor source.
 * 
 */
public final class FileDescriptorSource {

    /**
     * Readable name.
     */
    public final String name;

    /**
     * File for input.
     */
    public final File file;

    /**
     * Starting position from file.
     */
    public long startOffset = -1;

    /**
     * Length of data from that position.
     */
    public long length;

    /**
     * Current state.
     */
    public int state;

    /**
     * Current position.
     */
    public long position;

    /**
     * Constructor.
     * 
     * @param src
     *            source
     * @param inputFile
     *            file for input
     * @param title
     *            name
     */
    public FileDescriptorSource(final String src, final File inputFile,
            final String title) {
        name = title;
        file = inputFile;
    }

    /**
     * Opens file descriptor to source.
     * 
     * @return new file descriptor
     */
    public AssetFileDescriptor openDescriptor() {
        // Only state 0 opens a descriptor. Any other state returns null.
        if (state == 0) {
            ParcelFileDescriptor descriptor;
            try {
                descriptor = ParcelFileDescriptor.open(file,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                // startOffset and length are passed exactly as currently set, which is -1 and 0
                // unless changed.
                return new AssetFileDescriptor(descriptor, startOffset, length);
            } catch (FileNotFoundException ex) {
                // A missing file is only logged and falls through to return null, so callers must
                // handle null.
                ex.printStackTrace();
            }
        }

        return null;
    }
}
