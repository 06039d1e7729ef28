package unnamed;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контейнер для полученного купона
 * 
 * @see BaseResponse
 */
public class CouponResponse extends BaseResponse {
	/**
	 * Разбирает ответ сервера и проверяет наличие обязательных полей.
	 * 
	 * @param object JSON-объект ответа сервера
	 * 
	 * @throws ErrorException если в ответе нет обязательного параметра
	 */
	@Override
	public void parse(JSONObject object) {
		// The base parse runs first because it sets json and the success state that the checks
		// below use.
		super.parse(object);
		// Required fields are checked only for successful responses. Failed responses are accepted
		// without them.
		if (this.isSuccess()) {
			if (!json.has("i")) {
				throw new ErrorException("Отсутствует обязательный параметр i");
			}
			if (!json.has("bi")) {
				throw new ErrorException("Отсутствует обязательный параметр bi");
			}
			if (!json.has("oi")) {
				throw new ErrorException("Отсутствует обязательный параметр oi");
			}
		}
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
			// Null is returned only when ed is missing or not an object. A Gson parse error is not
			// caught here.
			result = new Gson().fromJson(json.getJSONObject("ed").toString(), SimpleDate.class);
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает текст заказа
	 * 
	 * @return текст или null при ошибке
	 */
	public final String getOrderText() {
		String result = null;
		try {
			result = json.getString("ot");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает дату заказа
	 * 
	 * @return строка даты или null при ошибке
	 */
	public final String getOrderDate() {
		String result = null;
		try {
			result = json.getString("od");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает количество баллов купона
	 * 
	 * @return баллы или null при ошибке
	 */
	public final Integer getCouponPoints() {
		Integer result = null;
		try {
			// org.json converts numeric strings. A missing or non-numeric cp gives null.
			result = json.getInt("cp");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает промокод
	 * 
	 * @return промокод или null при ошибке
	 */
	public final String getPromoCode() {
		String result = null;
		try {
			result = json.getString("pc");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает ссылку на изображение продукта
	 * 
	 * @return URL с изображением или null при ошибке
	 */
	public final String getProductImage() {
		String result = null;
		try {
			result = json.getString("pi");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает ссылку на изображение купона
	 * 
	 * @return URL с изображением или null, если его нет
	 */
	public final String getCouponImage() {
		// Unlike the other getters, a missing value returns null without a log entry.
		return json.optString("cpi", null);
	}

	/**
	 * Null when dpc is missing or not a number.
	 */
	public final Integer getDiscountPercent() {
		Integer result = null;
		try {
			result = json.getInt("dpc");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}

	public final Double getSalePrice() {
		Double result = null;
		try {
			// Null when sp is missing or not a number. The same applies to dp and dmn below.
			result = json.getDouble("sp");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}

	public final Double getDiscountPrice() {
		Double result = null;
		try {
			result = json.getDouble("dp");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}

	public final Double getDiscountAmount() {
		Double result = null;
		try {
			result = json.getDouble("dmn");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}

	public final String getCouponSubtitle() {
		String result = null;
		try {
			result = json.getString("csb");
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}

	public final String[] getTags() {
		String[] result = null;
		try {
			// ti must be a JSON array of strings here. Otherwise the result is null.
			result = new Gson().fromJson(json.getJSONArray("ti").toString(), String[].class);
		} catch (JSONException e) {
			Log.w("ZRGetCouponResponse", e.toString());
		}
		return result;
	}
}
