package unnamed;

import java.util.Collection;

/**
 * Интерфейс кэша.
 * @param <K> Ключи.
 * @param <V> Значения.
 */
public interface Cache<K,V> {

	/**
	 * Возвращает закэшированное значение для указанного ключа.
	 * @param key Ключ.
	 * @return Значение.
	 */
	V get(K key);

	/**
	 * Добавляет в кэш пару ключ-значение.
	 * @param key Ключ.
	 * @param value Значение.
	 * @return {@code true} если пара успешно добавлена.
	 */
	boolean put(K key, V value);

	/**
	 * Удаляет из кэша запись с указанным ключом.
	 * <p>Если такой записи нет, метод ничего не делает.
	 * @param key Ключ.
	 */
	void remove(K key);

	/**
	 * Возвращает набор всех ключей в кэше.
	 * @return Набор ключей.
	 */
	Collection<K> keys();
}
