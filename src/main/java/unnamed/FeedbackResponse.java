package unnamed;

import org.json.JSONException;

/**
 * Ответ на загрузку аватара: новый адрес в поле u
 * 
 * @see BaseResponse
 */
public class FeedbackResponse extends BaseResponse {
	public final String getAvatar() {
		String result = null;
		try {
			result = json.getString("u");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
