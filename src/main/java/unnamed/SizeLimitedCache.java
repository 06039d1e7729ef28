package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Реализация кэша ограниченного по общему размеру значений.
 * @param <K> Ключи.
 * @param <V> Значения.
 */
public abstract class SizeLimitedCache<K, V> extends ReferenceCache<K, V> {

	/** Текущий размер кэша. */
	private int size = 0;

	/** Максимально допустимый размер кэша. */
	private final int maxSize;

	/** Значения. */
	private final List<V> items = Collections.synchronizedList( new LinkedList<V>() );

	/**
	 * Конструктор.
	 * @param maxSize Максимально допустимый размер кэша.
	 */
	public SizeLimitedCache(int maxSize) {
		super();

		this.maxSize = maxSize;
	}

	@Override
	public boolean put(K key, V value) {
		boolean result = false;

        V oldValue = super.get(key);
        if (oldValue != null && this.items.remove(oldValue)) {
            this.size -= sizeOf(oldValue);
        }

        int itemSize = sizeOf(value);
        // A value of maxSize or more skips size accounting; it is still stored below, and put
        // returns false.
        if (itemSize < this.maxSize) {
            // Evicts until the new item fits. For example, with maxSize 100, size 80 and item 30,
            // eviction continues until size is 70 or less.
            while (this.size + itemSize > this.maxSize) {
                V trashItem = evictOldest();
                // size shrinks only if the evicted value was tracked in items.
                if (this.items.remove(trashItem)) {
                    this.size -= sizeOf(trashItem);
                }
            }
            this.items.add(value);
            this.size += itemSize;

            result = true;
        }

		super.put(key, value);
		return result;
	}

	@Override
	public void remove(K key) {
		V value = super.get(key);
		if (value != null) {
			if (this.items.remove(value)) {
				this.size -= this.sizeOf(value);
			}
		}
		super.remove(key);
	}

	/**
	 * Возвращает размер указанного значения.
	 * @param value Значение.
	 * @return Размер.
	 */
	protected abstract int sizeOf(V value);

	/**
	 * Возвращает значение для вытеснения из кэша.
	 * @return Значение.
	 */
	protected abstract V evictOldest();
}
