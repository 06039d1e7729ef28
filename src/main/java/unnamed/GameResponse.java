package unnamed;

import java.util.ArrayList;

/**
 * Страница наград пользователя в поле r
 * 
 * @see BaseResponse
 */
public class GameResponse extends BaseResponse {
	public final ArrayList<BundleOffer> getRewards() {
		return getList("r", BundleOffer.class);
	}
}
