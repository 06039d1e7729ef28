package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Слушатель успешного выполнения запроса. Если ответ получен успешно, метод <code>onItemAdded(BaseResponse)</code>
 * сбросит кеш профиля для запросов UpdateRequest2 и BasicRequest и применит адрес сервера и интервал отправки
 * из метаданных ответа
 *
 */
final class MetaResponseListener implements ItemCallback {

	private RequestManager manager;

	private final Request request;
	
	/**
	 * Создать <code>MetaResponseListener</code>
	 * @param request запрос, событие успешного выполнения которого нужно обработать
	 */
	MetaResponseListener(RequestManager manager, Request request) {
		super();
		this.manager = manager;
		this.request = request;
	}
	
	/**
	 * Сбросить кеш профиля и применить метаданные ответа
	 */
	@Override
	public final void onItemAdded(BaseResponse result) {
		Class<? extends Request> clazz = request.getClass();
		if (clazz == UpdateRequest2.class || clazz == BasicRequest.class) {
			SessionManager.getInstance(manager.context).clearCachedProfile();
		}
		JSONObject metaObject = request.getMeta();
		if (metaObject != null) {
			if (metaObject.has("u")) {
				try {
					ApiConfig.setBaseUrl(metaObject.getString("u"));
				} catch (JSONException e) {
					
				}
			}
			if (metaObject.has("psr")) {
				try {
					manager.intervalSeconds = metaObject.getInt("psr");
				} catch (JSONException e) {
					
				}
			}
		}
	}

	@Override
	public final void onItemRemoved(BaseResponse result) {
		//Ошибки не обрабатываются
	}

}
