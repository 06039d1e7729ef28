package unnamed;

import android.util.Log;

import org.json.JSONException;

/**
 * Запрос входа: адрес электронной почты в поле e, пароль в поле p
 *
 */
final class LoginRequest extends Request {
	
	public LoginRequest(String login, String password) {
		super();
		try {
			params.put("e", login);
			params.put("p", password);
		} catch (JSONException e) {
			Log.e("ZRLoginRequest", e.toString());
		}
		endpoint = "lgn";
		responseClass = LoginResponse.class;
		
		sendKey = false;
	}
	
	@Override
	public final boolean isValid() {
		return true;
	}
}
