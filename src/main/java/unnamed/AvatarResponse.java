package unnamed;

import org.json.JSONException;

/**
 * Ответ с адресом аватара в поле u
 * 
 * @see BaseResponse
 */
public class AvatarResponse extends BaseResponse {
	public final String getAvatar() {
		String result = null;
		try {
			result = json.getString("u");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public final String getUrl() {
		return getAvatar();
	}
}
