package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL on background threads and shows them in image views on the main thread.
 */
public final class ImageLoader {
	public static final String TAG = "ImageLoader";

	private static ImageLoader instance;

	private ImageLoaderConfig config;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	final Handler handler = new Handler(Looper.getMainLooper());
	/** The URL each view shows last, so a view reused for another URL keeps the latest image */
	final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** The first configuration is kept; later calls do nothing */
	public final synchronized void init(ImageLoaderConfig config) {
		if (this.config == null) {
			this.config = config;
		}
	}

	/**
	 * Starts loading the image. The listener gets onStart now, then onProgress once the image is
	 * shown or onEnd when it can't be loaded, both on the main thread.
	 */
	public final void display(String url, ImageView view, ImageOptions options, FlipperListener listener) {
		viewUrls.put(view, url);
		listener.onStart();
		executor.execute(new ImageLoadTask(this, config, url, view, options, listener));
	}
}
