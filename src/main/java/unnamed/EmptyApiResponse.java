package unnamed;

/**
 * Для запросов, которые не возвращают значений
 * 
 * @see ApiResponseBase
 */
public class EmptyApiResponse extends ApiResponseBase {
}
