/*
 * Profile update on endpoint "uup"; on success MetaResponseListener clears the cached profile for
 * this exact class.
 */
package unnamed;

import org.json.JSONException;

/**
 * Обновление существующего профиля
 *
 */
public class UpdateRequest2 extends ParamRequest {
	
	public UpdateRequest2() {
		endpoint = "uup";
		responseClass = BaseResponse.class;
		sendLevel = false;
	}

	@Override
	public final boolean isValid() {
		if (super.isValid()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * sendLevel is false, so prepare adds no "_l"; this writes it into params directly.
	 */
	public final void setLevelOverride(int level) {
		try {
			params.put("_l", level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
