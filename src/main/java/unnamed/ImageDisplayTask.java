package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded image on the main thread and tells the listener, or tells it the load failed.
 */
final class ImageDisplayTask implements Runnable {
	private final ImageLoader loader;
	private final String url;
	private final ImageView view;
	private final Bitmap bitmap;
	private final FlipperListener listener;

	ImageDisplayTask(ImageLoader loader, String url, ImageView view, Bitmap bitmap, FlipperListener listener) {
		this.loader = loader;
		this.url = url;
		this.view = view;
		this.bitmap = bitmap;
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (bitmap == null) {
			listener.onEnd();
		} else if (url.equals(loader.viewUrls.get(view))) {
			view.setImageBitmap(bitmap);
			int size = bitmap.getRowBytes() * bitmap.getHeight();
			listener.onProgress(size, size);
		}
	}
}
