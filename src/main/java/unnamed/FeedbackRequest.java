package unnamed;

import org.json.JSONException;

/**
 * Запрос "uua" с двумя строковыми параметрами
 *
 */
final class FeedbackRequest extends Request {
	public FeedbackRequest(String authorUrl, String text) {
		try {
			params.put("ft", authorUrl);
			params.put("fb", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		endpoint = "uua";
		responseClass = FeedbackResponse.class;
		sendLevel = false;
	}

	@Override
	public final boolean isValid() {
		//Дополнительная валидация не требуется
		return true;
	}
}
