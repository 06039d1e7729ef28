package unnamed;

import org.json.JSONException;

/**
 * Ответ со ссылкой в поле u
 * 
 * @see BaseResponse
 */
public class LinkResponse extends BaseResponse {
	public final String getUrl() {
		String result = null;
		try {
			result = json.getString("u");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
