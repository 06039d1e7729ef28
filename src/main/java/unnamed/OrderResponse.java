package unnamed;

import java.util.ArrayList;

/**
 * Ответ со списком баннеров в поле b
 * 
 * @see BaseResponse
 */
public class OrderResponse extends BaseResponse {
	public final ArrayList<IconRef> getItems() {
		return getList("b", IconRef.class);
	}
}
