package unnamed;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контейнер для данных об одном предложении
 * 
 * @see BaseResponse
 */
public class OfferResponse extends BaseResponse implements Serializable {
	@Override
	public void parse(JSONObject object) {
		// No required fields are checked, so any successful response is accepted.
		super.parse(object);
	}
	
	/**
	 * Возвращает заголовок предложения
	 * 
	 * @return текст
	 */
	public final String getTitle() {
		String result = null;
		try {
			result = json.getString("t");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает описание предложения
	 * 
	 * @return текст описания
	 */
	public final String getDescription() {
		String result = null;
		try {
			result = json.getString("ds");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает список категорий предложения
	 * 
	 * @return массив категорий
	 */
	public final ArrayList<String> getCategories() {
		// Never null. A missing c or a bad element leaves an empty or partial list.
		ArrayList<String> result = new ArrayList<String>();
		try {
			JSONArray array = json.getJSONArray("c");
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает список особенностей предложения
	 * 
	 * @return массив особенностей
	 */
	public final ArrayList<String> getFeatures() {
		ArrayList<String> result = new ArrayList<String>();
		try {
			JSONArray array = json.getJSONArray("f");
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает контейнер с данными из поля ed
	 * 
	 * @return контейнер или null при ошибке
	 * @see SimpleDate
	 */
	public final SimpleDate getDetails() {
		SimpleDate result = null;
		try {
			result = new Gson().fromJson(json.getJSONObject("ed").toString(), SimpleDate.class);
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает сколько баллов можно получить за это предложение
	 * 
	 * @return -1 - ошибка, иначе значение из ответа
	 */
	public final int getBonusPoints() {
		// -1 means a missing or non-numeric bc and cannot be told apart from a real -1.
		int result = -1;
		try {
			result = json.getInt("bc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает количество магазинов
	 * 
	 * @return значение количества магазинов, -1 если значения нет
	 */
	public final int getStoreCount() {
		// sc is a number here, while ProductDetailsResponse reads sc as a string array.
		return json.optInt("sc", -1);
	}
	
	/**
	 * Возвращает количество баллов купона
	 * 
	 * @return количество баллов, -1 означает ошибку
	 */
	public final int getCouponPoints() {
		int result = -1;
		try {
			result = json.getInt("cp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final double getCreditCost() {
		// Doubles also use -1 for a missing or non-numeric value.
		double result = -1;
		try {
			result = json.getDouble("cc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final String[] getTags() {
		// Unlike the list getters, a missing or invalid ti gives null.
		String[] result = null;
		try {
			result = new Gson().fromJson(json.getJSONArray("ti").toString(), String[].class);
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final int getDiscountPercent() {
		int result = -1;
		try {
			result = json.getInt("dpc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final double getDiscountPrice() {
		double result = -1;
		try {
			result = json.getDouble("dp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final double getSalePrice() {
		double result = -1;
		try {
			result = json.getDouble("sp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return result;
	}

	public final String getBuyUrl() {
		// Without a fallback, optString returns an empty string when bu is missing, not null.
		return json.optString("bu");
	}

	public final String getBannerUrl() {
		return json.optString("bn");
	}

	public final String getOfferUrl() {
		return json.optString("ou");
	}

	public final String getOfferUrlName() {
		return json.optString("oun");
	}
}
