package unnamed;

import org.json.JSONException;

/**
 * Ответ с адресом языкового пакета в поле u
 * 
 * @see BaseResponse
 */
public class LimitResponse extends BaseResponse {
	public final String getPath() {
		String result = null;
		try {
			result = json.getString("u");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
