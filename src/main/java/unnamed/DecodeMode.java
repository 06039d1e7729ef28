package unnamed;

/**
 * Режим декодирования изображения.
 */
public enum DecodeMode {

	/** Быстрый режим. */
	FAST,

	/** Режим экономии памяти. */
	MEMORY_SAVING;
}
