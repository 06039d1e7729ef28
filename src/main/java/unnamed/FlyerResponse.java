package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контейнер для данных об одной листовке
 * 
 * @see BaseResponse
 */
public class FlyerResponse extends BaseResponse {
	@Override
	public void parse(JSONObject object) {
		// On success, i and bi are required and other fields are optional.
		super.parse(object);
		if (this.isSuccess()) {
			if (!json.has("i")) {
				throw new ErrorException("Отсутствует обязательный параметр i");
			}
			if (!json.has("bi")) {
				throw new ErrorException("Отсутствует обязательный параметр bi");
			}
		}
	}
	
	/**
	 * Возвращает идентификатор
	 * 
	 * @return идентификатор или null при ошибке
	 */
	public final Integer getId() {
		Integer result = null;
		try {
			// i is required on success, so null here means it is not an integer.
			result = json.getInt("i");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает заголовок
	 * 
	 * @return заголовок или null при ошибке
	 */
	public final String getTitle() {
		String result = null;
		try {
			result = json.getString("t");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает URL к изображению заголовка
	 * 
	 * @return ссылка на изображение или null при ошибке
	 */
	public final String getTitleImage() {
		String result = null;
		try {
			// ti is read as a string here, while CouponResponse reads the same key as an array.
			result = json.getString("ti");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает процент скидки
	 * 
	 * @return процент скидки или null при ошибке
	 */
	public final Integer getDiscountPercent() {
		Integer result = null;
		try {
			// org.json converts numeric strings. A missing or non-numeric value gives null.
			result = json.getInt("dpc");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает обычную цену
	 * 
	 * @return цена или null при ошибке
	 */
	public final Double getSalePrice() {
		Double result = null;
		try {
			result = json.getDouble("sp");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает цену со скидкой
	 * 
	 * @return цена со скидкой или null при ошибке
	 */
	public final Double getDiscountPrice() {
		Double result = null;
		try {
			result = json.getDouble("dp");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
	
	/**
	 * Возвращает подзаголовок
	 * 
	 * @return подзаголовок или null при ошибке
	 */
	public final String getCouponSubtitle() {
		String result = null;
		try {
			result = json.getString("csb");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return result;
	}
}
