package unnamed;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Реализация кэша на основе ссылочной модели.
 * @param <K> Ключи.
 * @param <V> Значения.
 */
public abstract class ReferenceCache<K, V> implements Cache<K, V> {

	/** Хранилище ссылок на закэшированные значения. */
	private final Map<K,Reference<V>> entries = Collections.synchronizedMap( new HashMap<K,Reference<V>>() );

	@Override
	public V get(K key) {
		Reference<V> ref = this.entries.get(key);
		// A cleared reference reads as a miss, like an absent key, but its entry stays in the map.
		return (ref != null ? ref.get() : null);
	}

	@Override
	public boolean put(K key, V value) {
		// Values are held only through the subclass's reference, so they may vanish after being
		// stored.
		this.entries.put( key, this.createReference(value) );
		return true;
	}

	@Override
	public void remove(K key) {
		this.entries.remove(key);
	}

	@Override
	public final Collection<K> keys() {
		// Returns the live key view, not a copy, so later changes show through it.
		return this.entries.keySet();
	}

	/**
	 * Создаёт ссылку из значения.
	 * @param value Значение.
	 * @return Ссылка.
	 */
	protected abstract Reference<V> createReference(V value);
}
