package unnamed;

/**
 * Ответ со списком стран и их городов в поле c
 * 
 * @see BaseResponse
 */
public class CategoryListResponse extends BaseResponse {
	public final ChoiceList<Category> getCountries() {
		ChoiceList<Category> result = new ChoiceList<Category>();
		result.addAll(getList("c", Category.class));
		return result;
	}
}
