package unnamed;

/**
 * Ответ со списком языков в поле l
 * 
 * @see BaseResponse
 */
public class DefaultResponse extends BaseResponse {
	public final ChoiceList<NamedItem> getLanguages() {
		ChoiceList<NamedItem> result = new ChoiceList<NamedItem>();
		result.addAll(getList("l", NamedItem.class));
		return result;
	}
}
