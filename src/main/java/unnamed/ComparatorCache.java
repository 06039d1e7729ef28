/*
 * Wraps another Cache so that put first drops a stored key the comparator treats as equal to the
 * new key, then stores the new pair; get, remove and keys pass straight through.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;

/** Кэш, использующий компаратор для вытеснения лишних записей при добавлении. */
public final class ComparatorCache<K,V> implements Cache<K,V> {

	/** Кэш. */
	private Cache<K,V> cache;

	/** Компаратор. */
	private Comparator<K> comparator;

	/**
	 * Конструктор.
	 * @param cache Кэш.
	 * @param comparator Компаратор.
	 */
	public ComparatorCache(Cache<K,V> cache, Comparator<K> comparator) {
		this.cache = cache;
		this.comparator = comparator;
	}

	@Override
	public final boolean put(K key, V value) {
		// The key scan runs under the wrapped cache's lock, but the put below runs outside it.
		synchronized (this.cache) {
			K entryToRemove = null;
			for (K entry : this.cache.keys()) {
				if (this.comparator.compare(key, entry) == 0) {
					// Only the last matching key is kept: if "a1" and "a2" both compare equal to
					// the new key, only the later one in iteration order is removed.
					entryToRemove = entry;
				}
			}
			this.cache.remove(entryToRemove);
		}

		return this.cache.put(key, value);
	}

	@Override
	public final V get(K key) {
		return this.cache.get(key);
	}

	@Override
	public final void remove(K key) {
		this.cache.remove(key);
	}

	@Override
	public final Collection<K> keys() {
		return this.cache.keys();
	}
}
