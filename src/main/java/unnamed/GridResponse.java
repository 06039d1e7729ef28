package unnamed;

import java.util.ArrayList;

/**
 * Ответ со списком игр в поле g
 * 
 * @see BaseResponse
 */
public class GridResponse extends BaseResponse {
	public final ArrayList<OfferItem> getGames() {
		return getList("g", OfferItem.class);
	}
}
