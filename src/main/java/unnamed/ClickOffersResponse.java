package unnamed;

import java.util.ArrayList;

/**
 * Ответ со списком категорий фильтра в поле c
 * 
 * @see BaseResponse
 */
public class ClickOffersResponse extends BaseResponse {
	public final ArrayList<CategoryInfo> getCategories() {
		return getList("c", CategoryInfo.class);
	}
}
