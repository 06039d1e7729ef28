package unnamed;

import java.util.ArrayList;

/**
 * Ответ со списком предложений в поле o
 * 
 * @see BaseResponse
 */
public class ApiResponseBase extends BaseResponse {
	public final ArrayList<Offer> getOffers() {
		return getList("o", Offer.class);
	}
}
