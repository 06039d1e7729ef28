package unnamed;

import org.json.JSONException;

/**
 * Базовый класс запроса с несколькими свойствами. Свойства устанавливаются в конкретной
 * реализации запроса и отправляются в JSON под соответствующими ключами
 */
public abstract class ParamRequest extends Request {

	/**
	 * Базовая валидация запроса с параметрами. Дополнительных ограничений не накладывает
	 */
	@Override
	public boolean isValid() {
		return true;
	}
	
	public final void setIdentifier(String val){
		try {
			params.put("i", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setOffset(int val){
		try {
			params.put("o", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void setCount(int val){
		try {
			params.put("c", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setName(String val){
		try {
			params.put("n", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setSecret(String val){
		try {
			params.put("s", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setGroup(int val){
		try {
			params.put("g", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setPayload(SimpleDate val){
		try {
			params.put("b", val.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void setFlag(boolean val){
		try {
			params.put("f", val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
