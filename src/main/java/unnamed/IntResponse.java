package unnamed;

/**
 * Ответ с числом очков в поле p
 * 
 * @see BaseResponse
 */
public class IntResponse extends BaseResponse {
	public final int getValue() {
		return json.optInt("p");
	}
}
