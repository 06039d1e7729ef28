package unnamed;

/** Тип ошибки. */
public enum ErrorType {

	/** Ошибка ввода-вывода. */
	IO_ERROR,

	/** Нехватка памяти. */
	MEMORY_OVERFLOW,

	/** Неподходящий контекст вызова. */
	WRONG_CONTEXT,

	/** Неизвестная ошибка. */
	UNKNOWN;
}
