package unnamed;

/** Настройки использования изображений. */
public final class ImageOptions {

	/** Использовать кеширование на диске. */
	final boolean useCache;

	/**
	 * Всегда декодировать изображение.
	 */
	final boolean alwaysDecode;

	/**
	 * Режим декодирования изображения.
	 * @see DecodeMode
	 */
	final DecodeMode mode;

	/**
	 * Делитель размера декодируемого изображения.
	 */
	final Integer sampleSize = null;

	/**
	 * Конструктор.
	 * @param optionsBuilder Builder с настройками.
	 */
	private ImageOptions(ImageOptionsBuilder optionsBuilder) {
		// Values are copied at build time, so later builder changes do not affect this instance.
		this.useCache = optionsBuilder.useCache;
		this.alwaysDecode = optionsBuilder.alwaysDecode;
		this.mode = optionsBuilder.mode;
	}

	/**
	 * The byte argument is ignored.
	 */
	ImageOptions(ImageOptionsBuilder optionsBuilder, byte b) {
		this(optionsBuilder);
	}
}
