/*
 * Registration request for endpoint "reg": the constructor puts login and password into params,
 * and isValid checks passwords, e-mail form and account name in that order, setting errorCode for
 * prepare to report.
 */
package unnamed;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Запрос регистрации
 *
 */
final class RegisterRequest extends ParamRequest {
	/**
	 * Password and confirmation are kept outside params; only the password is sent, under "p".
	 */
	private String passwordField;
	private String passwordConfirmField;
	
	public RegisterRequest(String login, String password, String passwordConfirm) {
		super();
		this.passwordField = password;
		this.passwordConfirmField = passwordConfirm;
		try {
			params.put("e", login);
			params.put("p", password);
		} catch (JSONException e) {
			Log.e("ZRRegisterRequest", e.toString());
		}
		endpoint = "reg";
		responseClass = RegisterResponse.class;
		
		// No session key is attached, but the protocol level is.
		sendKey = false;
		sendLevel = true;
	}
		
	public final void setAccount(String accountName) {
		try {
			params.put("a", accountName);
		} catch (JSONException e) {
			Log.e("ZRRegisterRequest", e.toString());
		}
	}
	
	@Override
	public final boolean isValid() {
		if (!super.isValid()) {
			return false;
		}
		if (passwordField == null || passwordConfirmField == null) {
			errorCode = -261;
			return false;
		}
		if (!passwordField.equals(passwordConfirmField)) {
			errorCode = -261;
			return false;
		}
		
		//Стандартное регулярное выражение для проверки формы e-mail
		Pattern emailPattern = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
		
		try {
			Matcher emailMatcher = emailPattern.matcher(params.getString("e"));
			if (!emailMatcher.matches()) {
				errorCode = -268435477;
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
		// optString returns "" for a missing key, so an account never set through setAccount fails
		// here, as does one made only of spaces.
		String accountName = params.optString("a");
		if (accountName != null) {
			accountName = accountName.trim();
		}
		if (accountName == null || accountName.length() <= 0) {
			errorCode = -268435479;
			return false;
		}
		return true;
	}
}
