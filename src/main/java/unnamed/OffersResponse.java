package unnamed;

import java.util.ArrayList;

/**
 * Страница списка предложений в поле o
 * 
 * @see BaseResponse
 */
public class OffersResponse extends BaseResponse {
	public final ArrayList<Offer> getOffers() {
		return getList("o", Offer.class);
	}
}
