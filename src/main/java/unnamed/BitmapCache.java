/*
 * Caches bitmaps by string key on top of SizeLimitedCache, weighing each bitmap by its pixel bytes
 * and holding it through a weak reference. A side map counts reads per bitmap. A successful put
 * sets the count to zero, get adds one, and when the size limit forces eviction the bitmap with
 * the smallest count goes first.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Кэш для изображений. */
public final class BitmapCache extends SizeLimitedCache<String, Bitmap> {

	/** Количество обращений к каждому из значений. */
	private final Map<Bitmap, Integer> sizes = Collections.synchronizedMap( new HashMap<Bitmap, Integer>() );

	/**
	 * Конструктор.
	 * @param maxCacheSize Не используется.
	 */
	public BitmapCache(int maxCacheSize) {
		// Размер кэша всегда 2 000 000 байт.
		super(2000000);
	}

	/** Поиск Bitmap, запрашиваемого реже всего. */
	private Bitmap findLeastUsedBitmap() {
		// Iterating a synchronizedMap view requires holding the map's own lock, hence the block
		// below.
		Set<Map.Entry<Bitmap, Integer>> set = this.sizes.entrySet();
		Bitmap trash = null;
		Integer minUsage = null;

		// Поиск удаляемого Bitmap.
		synchronized (this.sizes) {
			for (Map.Entry<Bitmap, Integer> entry : set) {
				if (trash == null) {
					trash = (Bitmap) entry.getKey();
					minUsage = entry.getValue();
				} else {
					Integer usage = entry.getValue();
					// A strict comparison means that, on a tie, the first entry met in HashMap
					// order wins: with counts A:2, B:0, C:0, either B or C is chosen.
					if (usage < minUsage) {
						trash = (Bitmap) entry.getKey();
						minUsage = usage;
					}
				}
			}
		}

		// Удаление соответствующей записи.
		this.sizes.remove(trash);

		// With no counts held, this returns null.
		return trash;
	}

	@Override
	public final Bitmap get(String key) {
		// Поиск и инкремент количества обращений.
		Bitmap result = super.get(key);
		if (result != null) {
			Integer usage = this.sizes.get(result);
			// Only bitmaps the parent accepted have a count; other bitmaps are never counted.
			if (usage != null) {
				this.sizes.put(result, usage + 1);
			}
		}
		return result;
	}

	@Override
	public final boolean put(String key, Bitmap value) {
		boolean result = false;

		// The parent accepts only values smaller than its limit; a rejected bitmap gets no count.
		if(super.put(key, value)) {
			this.sizes.put(value, 0);
			result = true;
		}

		return result;
	}

	@Override
	protected final int sizeOf(Bitmap bitmap) {
		// A 100×50 ARGB_8888 bitmap has 400 row bytes, so it weighs 20,000; 100 of these fill the
		// 2,000,000 limit exactly.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected final Bitmap evictOldest() {
		// Evicts by fewest reads rather than by age, and drops the count as a side effect.
		return this.findLeastUsedBitmap();
	}

	@Override
	public final void remove(String key) {
		// Uses super.get so that removal does not bump the count.
		Bitmap bitmap = super.get(key);
		if (bitmap != null) {
			this.sizes.remove(bitmap);
		}
		super.remove(key);
	}

	@Override
	protected final Reference<Bitmap> createReference(Bitmap value) {
		// Once no one else holds the bitmap, it can be collected; get then returns null while the
		// key stays in keys().
		return new WeakReference<Bitmap>(value);
	}
}
