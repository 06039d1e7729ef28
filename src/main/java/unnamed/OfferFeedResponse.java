package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Списки фильтра: бренды в поле b, типы предложений в поле o, места в поле l
 * 
 * @see BaseResponse
 */
public class OfferFeedResponse extends BaseResponse {
	public final ArrayList<BundleInfo> getBrands() {
		return getList("b", BundleInfo.class);
	}

	public final ArrayList<OfferInfo> getOffers() {
		return getList("o", OfferInfo.class);
	}

	/**
	 * null when l is missing or malformed, so FilterSyncListener leaves the table untouched.
	 */
	public final ArrayList<TypedItem> getLocations() {
		ArrayList<TypedItem> result = null;
		JSONArray array = json.optJSONArray("l");
		if (array != null) {
			try {
				result = new Gson().fromJson(array.toString(), new ItemListTypeToken(this).getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
