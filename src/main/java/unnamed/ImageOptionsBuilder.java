package unnamed;

/** Builder для {@link ImageOptions}. */
public final class ImageOptionsBuilder {

	/** Использовать кеширование на диске */
	public boolean useCache = false;
	/**
	 * Всегда декодировать изображение.
	 */
	public boolean alwaysDecode = false;

	/** Делитель размера декодируемого изображения. */
	private Integer sampleSize = null;

	/** Режим декодирования изображения. */
	public DecodeMode mode = DecodeMode.FAST;

	/** Создаёт экземпляр {@link ImageOptions} с указанными настройками. */
	public final ImageOptions build() {
		// Each call makes a new ImageOptions from the current fields. The defaults are no disk
		// cache, no forced decode and FAST mode.
		return new ImageOptions(this, (byte) 0);
	}
}
