package unnamed;

/**
 * Контейнер для ответа со значением лимита
 * 
 * @see BaseResponse
 */
public class RateLimitResponse extends BaseResponse {
	public final int getLimit() {
		// A missing or non-numeric _l gives 0 instead of an error.
		return json.optInt("_l");
	}
}
