package unnamed;

import java.io.File;

/**
 * Maps cache keys to files in one directory; subclasses choose the file name.
 */
public abstract class DiskCache {
	/** Директория для хранения кеша. */
	File directory;

	/**
	 * Конструктор.
	 * @param directory директория для хранения кеша.
	 */
	public DiskCache(File directory) {
		this.directory = directory;
	}

	/**
	 * Возвращает файл для указанного ключа.
	 * @param key Ключ.
	 * @return Файл.
	 */
	public File getFile(String key) {
		// The file is only named here, not created or checked.
		String fileName = this.keyToFileName(key);
		File file = new File(this.directory, fileName);
		return file;
	}

	/**
	 * Преобразует ключ в имя файла.
	 * @param key Ключ.
	 * @return Имя файла.
	 */
	protected abstract String keyToFileName(String key);
}
