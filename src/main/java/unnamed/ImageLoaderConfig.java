package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Settings of the ImageLoader: where downloaded images are kept.
 */
public final class ImageLoaderConfig {

	/** Disk cache for images loaded with useCache */
	final DiskCache diskCache;

	private ImageLoaderConfig(DiskCache diskCache) {
		this.diskCache = diskCache;
	}

	/**
	 * Keeps images in the external cache directory of the app, or in its internal cache
	 * directory when the external one can't be made.
	 */
	public static ImageLoaderConfig createDefault(Context context) {
		File directory = ApkResourceReader.getExternalCacheDir(context);
		if (directory == null) {
			directory = context.getCacheDir();
		}
		return new ImageLoaderConfig(new HashedDiskCache(directory));
	}
}
