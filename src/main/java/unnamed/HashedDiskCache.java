package unnamed;

import java.io.File;

/**
 * Дисковый кэш с именем файла, основанным <b>хэш</b> ключа.
 */
public final class HashedDiskCache extends DiskCache {

	/**
	 * Конструктор.
	 * @param directory Директория для хранения кэша.
	 */
	public HashedDiskCache(File directory) {
		super(directory);
	}

	/**
	 * Преобразует ключ в имя файла
	 * @param key Ключ.
	 * @return Имя файла.
	 */
	@Override
	protected final String keyToFileName(String key) {
		// Keys with equal hashCode share one file, and names may start with a minus sign.
		return String.valueOf(key.hashCode());
	}
}
