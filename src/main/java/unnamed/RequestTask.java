package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

/**
 * Задача, выполняющая запрос к серверу по сети
 * <p>Параметры метода <code>execute</code>:
 * <p>- адрес web-сервиса, на который отправляется запрос
 * <p>Результат метода:
 * <p>- ответ сервера в виде JSONObject-объекта
 *
 */
public final class RequestTask extends AsyncTask<String, Integer, JSONObject> {

	private Request request = null;

	/**
	 * Выполнить запрос в фоне через <code>RequestExecutor.execute</code>
	 */
	@Override
	protected final JSONObject doInBackground(String... endpoint) {
		return RequestExecutor.execute(endpoint[0], request);
	}
	
	/**
	 * Вызвать основной метод обработки ответа сервера, передав ему исходный запрос и текст ответа
	 */
	@Override
	protected final void onPostExecute(JSONObject jsonResult) {
		Log.e("ZRRequestTask", "onPostExecute(" + jsonResult + ")");
		request.handleResponse(jsonResult);
	}

	public final void setRequest(Request request) {
		this.request = request;
	}

}
