package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Базовый класс всех запросов к серверу
 *
 */
public abstract class Request {
	/**
	 * Признак синхронного выполнения запроса
	 */
	protected boolean synchronous = false;
	/**
	 * Список параметров, заданных для запроса
	 */
	protected JSONObject params = new JSONObject();

	private static final JSONObject emptyJson = new JSONObject();
	static {
		try {
			emptyJson.put("_e", -268435457);
		} catch (JSONException e) {
		}
	}
	
	protected String endpoint;
	
	private String url;
	private String key;
	private int protocolLevel;
	private String groupKey;
	private JSONObject responseJson = null;
	
	protected Class<? extends BaseResponse> responseClass;
	
	protected boolean sendKey = true;
	protected boolean sendLevel = true;
	protected boolean sendGroup = false;
	
	protected int errorCode = 0;
	
	private ArrayList<ItemCallback> listeners = new ArrayList<ItemCallback>();
	
	private RequestMetaData metaData = null;
	
	/**
	 * Вернуть признак синхронного выполнения запроса
	 * @return признак синхронного выполнения
	 */
	public final boolean isSynchronous() {
		return synchronous;
	}
	
	/**
	 * Вернуть признак того, что значение ключа сессии клиента следует добавлять в запрос
	 * @return признак наличия ключа сессии клиента в запросе
	 */
	public final boolean isSendKey() {
		return sendKey;
	}

	/**
	 * Вернуть признак того, что значение группового токена клиента следует добавлять в запрос
	 * @return признак наличия группового токена клиента в запросе
	 */
	public final boolean isSendGroup() {
		return sendGroup;
	}
	
	/**
	 * Вернуть признак того, что уровень события следует добавлять в запрос
	 * @return признак наличия уровня события в запросе
	 */
	public final boolean isSendLevel() {
		return sendLevel;
	}
	
	final void setMetaData(RequestMetaData value) {
		metaData = value;
	}
	
	/**
	 * Добавить в запрос слушатель событий успешного выполнения и ошибки
	 * @param value получатель сообщений о событиях запроса
	 * @return хеш-код запроса
	 */
	public final int addListener(ItemCallback value) {
		listeners.add(value);
		return hashCode();
	}
	
	final void setKey(String value) {
		key = value;
	}
	
	final void setGroupKey(String value) {
		groupKey = value;
	}
	
	final void setProtocolLevel(int value) {
		protocolLevel = value;
	}
	
	final void setUrl(String value) {
		Log.d("ZRRequestManager", "setUrl: " + value);
		url = value;
	}
	
	final String getUrl() {
		return url;
	}
	
	/**
	 * Выполнить сетевой запрос на основании собранных на запроос данных
	 * @param task задача, выполняющая сетевой запрос
	 * @return true, если запрос запущен. В противном случае метод вернет false 
	 */
	final boolean executeWith(RequestTask task) {
		boolean result = false;
		if (prepare()) {
			task.setRequest(this);
			task.execute(url);
			result = true;
		}
		return result;
	}
	
	/**
	 * Выполнить подготовительные операции, общие для всех запросов
	 * <p>Добавляет в параметры ключ сессии, уровень и групповой токен, если они требуются,
	 * и оборачивает параметры в объект с именем запроса
	 * <p>Если параметры невалидны, слушателям рассылается ошибка
	 * @return true, если параметры запроса валидны. В противном случае метод вернет false
	 */
	public final boolean prepare() {
		if (sendKey && key != null) {
			try {
				params.put("_k", key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (sendLevel && protocolLevel != 0) {
			try {
				params.put("_l", protocolLevel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (sendGroup) {
			try {
				params.put("g", groupKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (isValid()) {
			JSONObject wrappedParams = new JSONObject();
			try {
				wrappedParams.put(endpoint, params);
				if (metaData != null) {
					wrappedParams.put("meta", metaData.metaJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params = wrappedParams;
			return true;
		} else {
			int errno = errorCode == 0 ? -259 : errorCode;
			fail(errno);
			return false;
		}
	}
	
	/**
	 * Вернуть параметры, присланные вместе с ответом сервера
	 * @return ассоциативный массив со служебными параметрами ответа
	 */
	protected final JSONObject getMeta() {
		return responseJson.optJSONObject("meta");
	}
	
	/**
	 * Проверить валидность параметров запроса
	 * @return true, если параметры валидны. В противном случае метод возвращает false
	 */
	public abstract boolean isValid();
	
	/**
	 * Получить JSONObject-объект вида {"имя метода":{"_e":код ошибки}}
	 * @param errno код ошибки
	 * @return новый JSONObject
	 */
	public final JSONObject buildErrorJson(int errno) {
		JSONObject root = new JSONObject();
		try {
			JSONObject error = new JSONObject();
			error.put("_e", errno);
			root.put(endpoint, error);
		} catch (JSONException e) {
		}
		return root;
	}
	
	/**
	 * Вернуть объект, соответствующий имени запроса, из ответа сервера
	 * @param responseObject JSON-объект, полученный в ответ от сервера
	 * @return JSON-объект, соответствующий имени запроса. Если такого объекта нет, метод вернет объект
	 * с кодом ошибки по умолчанию.
	 */
	private JSONObject extractBody(JSONObject responseObject) {
		JSONObject body = emptyJson;
		try {
			body = responseObject.getJSONObject(endpoint);
		} catch (JSONException e) {
		}
		return body;
	}

	/**
	 * Вызвать методы подписанных на запрос слушателей с ответом от сервера
	 * @param response ответ сервера, распарсенный в заданный при создании запроса класс - наследник BaseResponse 
	 */
	public final void dispatch(BaseResponse response) {
		if (listeners.size() > 0) {
			if (response.isSuccess()) {
				for (int i = listeners.size()-1; i >= 0; i--) {
					listeners.get(i).onItemAdded(response);
				}
			}
			else {
				for (int i = listeners.size()-1; i >= 0; i--) {
				listeners.get(i).onItemRemoved(response);
				}
			}
		}
	}
	
	/**
	 * Сформировать и разослать подписанным слушателям ответ с ошибкой
	 * @param errno код ошибки, которую следует послать слушателям
	 */
	public final void fail(int errno) {
		JSONObject payload = buildErrorJson(errno);
		BaseResponse result = new BaseResponse();
		result.parse(extractBody(payload));
		dispatch(result);
	}
	
	/**
	 * Сформировать строку запроса для отправки на сервер
	 * @return JSON-строка для отправки по сети
	 * @throws JSONException если в данных запроса присутствуют ошибки
	 */
	public final String toJsonString() throws JSONException {
		return (
			"{" +
				(params.has("meta") ? "\"meta\":" + params.getJSONObject("meta").toString() + "," : "") +
				"\"" + endpoint + "\":" + params.getJSONObject(endpoint).toString() +
			"}"
		);
	}
	
	/**
	 * Распарсить ответ сервера в класс ответа и передать его подписанным слушателям
	 * @param responseJson JSON-ответ сервера
	 */
	protected final void handleResponse(JSONObject responseJson) {
		try {
			if (responseJson != null) {
				BaseResponse response = responseClass.newInstance();
				this.responseJson = responseJson;
				response.parse(
					extractBody(responseJson)
				);
				if (synchronous) {
					dispatch(response);
				} else {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new ResultDispatcher(this, response));
				}
			}
		} catch (InstantiationException e) {
			Log.e("ZRRequestManager", "Невозможно создать объект ассоциированного класса ответа: " + responseClass);
			throw new ErrorException("Невозможно обработать ответ от сервера: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.e("ZRRequestManager", "Неверный вызов конструктора: " + e.toString());
			throw new ErrorException("Невозможно обработать ответ от сервера: " + e.getMessage());
		}
		
	}
}
