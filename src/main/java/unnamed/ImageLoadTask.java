package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches and decodes one image for the ImageLoader, off the main thread.
 */
final class ImageLoadTask implements Runnable {
	private final ImageLoader loader;
	private final ImageLoaderConfig config;
	private final String url;
	private final ImageView view;
	private final ImageOptions options;
	private final FlipperListener listener;

	ImageLoadTask(ImageLoader loader, ImageLoaderConfig config, String url, ImageView view, ImageOptions options, FlipperListener listener) {
		this.loader = loader;
		this.config = config;
		this.url = url;
		this.view = view;
		this.options = options;
		this.listener = listener;
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = options.mode == DecodeMode.MEMORY_SAVING ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
			if (options.useCache) {
				File file = config.diskCache.getFile(url);
				if (!file.exists()) {
					File part = new File(file.getPath() + ".part");
					download(new FileOutputStream(part));
					part.renameTo(file);
				}
				bitmap = BitmapFactory.decodeFile(file.getPath(), decodeOptions);
			} else {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				download(bytes);
				bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), decodeOptions);
			}
		} catch (IOException e) {
			Log.w(ImageLoader.TAG, "Unable to load " + url, e);
		}
		loader.handler.post(new ImageDisplayTask(loader, url, view, bitmap, listener));
	}

	private void download(OutputStream out) throws IOException {
		try {
			InputStream in = new URL(url).openStream();
			try {
				ApkResourceReader.copyStreamBuffered(in, out);
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
	}
}
