package unnamed;

/**
 * Ответ на покупку флаера: id купона в поле i
 * 
 * @see BaseResponse
 */
public class AccountResponse extends BaseResponse {
	public final int getOfferId() {
		return json.optInt("i");
	}
}
