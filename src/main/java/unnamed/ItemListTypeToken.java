package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Тип для разбора списка TypedItem через Gson
 * 
 * @see TypeToken
 */
final class ItemListTypeToken extends TypeToken<ArrayList<TypedItem>> {
	ItemListTypeToken(OfferFeedResponse response) {
		// TypeToken reads the generic type from this subclass, keeping the element type TypedItem.
		super();
	}
}
