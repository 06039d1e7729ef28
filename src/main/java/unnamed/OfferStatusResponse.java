package unnamed;

/**
 * Ответ на покупку предложения: id купона в поле i
 * 
 * @see BaseResponse
 */
public class OfferStatusResponse extends BaseResponse {
	public final int getId() {
		return json.optInt("i");
	}
}
