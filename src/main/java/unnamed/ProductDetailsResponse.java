/*
 * Holds a product details reply in the inherited json object. parse rejects a successful reply
 * that lacks field i. Each getter reads one field on demand; if the field is missing or
 * unreadable, it prints the stack trace and returns null, or an empty list for sections.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контейнер для данных о продукте
 * 
 * @see BaseResponse
 */
public class ProductDetailsResponse extends BaseResponse implements Serializable {
	/**
	 * Разбирает ответ сервера и проверяет наличие обязательного параметра i.
	 * 
	 * @throws ErrorException если в ответе нет обязательного параметра
	 */
	@Override
	public void parse(JSONObject object) {
		// Base parsing runs first, so the checks below see its result.
		super.parse(object);
		// Failed replies skip the check, so i is required only on success.
		if (this.isSuccess()) {
			if (!json.has("i")) {
				throw new ErrorException("Отсутствует обязательный параметр i");
			}
		}
	}
	
	/**
	 * Возвращает информацию из полей di и dn
	 * 
	 * @return Если в ответе сервера отсутствует запрашиваемый объект, вернется null
	 */
	public final DeviceInfo getDeliveryInfo() {		
		DeviceInfo result = null;
		try {
			// Both di and dn must be readable; if either fails, no partial DeviceInfo is built and
			// null is returned.
			result = new DeviceInfo(json.getInt("di"), json.getString("dn"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public final String getTitle() {
		String result = null;

		try {
			result = json.getString("t");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public final String getThumbnail() {
		String result = null;
		
		try {
			result = json.getString("ti");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public final String getVersion() {
		String result = null;

		try {
			result = json.getString("vr");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public final String getDescription() {
		String result = null;

		try {
			result = json.getString("ds");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public final ArrayList<PolicyInfo> getProducts() {
		ArrayList<PolicyInfo> result = null;
		
		try {
			JSONArray array = json.getJSONArray("p");
			// The list is created only after p is found, so a missing p yields null rather than an
			// empty list.
			result = new ArrayList<PolicyInfo>();
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				result.add(gson.fromJson(array.getJSONObject(i).toString(), PolicyInfo.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// One unreadable element discards the ones already parsed, because the whole result
			// becomes null.
			result = null;
		}
		
		return result;
	}
	
	public final ArrayList<String> getSections() {
		// Unlike getProducts, a missing sc yields an empty list, and elements read before a
		// failure are kept.
		ArrayList<String> result = new ArrayList<String>();
		
		try {
			JSONArray array = json.getJSONArray("sc");
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
