package unnamed;

/**
 * Для запросов, которые не возвращают данных
 * 
 * @see BaseResponse
 */
public class EmptyResponse extends BaseResponse {
}
