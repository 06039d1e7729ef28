package unnamed;

import org.json.JSONException;

/**
 * Ответ на регистрацию: ключ сессии в поле _k
 * 
 * @see BaseResponse
 */
public class RegisterResponse extends BaseResponse {
	public final String getSessionId() {
		String result = null;
		try {
			result = json.getString("_k");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
