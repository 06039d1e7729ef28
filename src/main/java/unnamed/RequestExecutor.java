package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Выполняет запрос к серверу: отправляет JSON запроса методом POST и читает ответ целиком.
 * <p>При ошибке возвращается ответ с кодом: -256 неверный HTTP-статус, -257 неверный адрес,
 * -258 ошибка ввода-вывода, -259 ошибка JSON
 */
final class RequestExecutor implements Runnable {

	private final Request request;

	RequestExecutor(Request request) {
		this.request = request;
	}

	/**
	 * Синхронный путь: готовит запрос, выполняет его и передает ответ запросу
	 */
	@Override
	public final void run() {
		if (request.prepare()) {
			request.handleResponse(execute(request.getUrl(), request));
		}
	}

	static JSONObject execute(String url, Request request) {
		HttpURLConnection connection = null;
		try {
			byte[] body = request.toJsonString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return request.buildErrorJson(-256);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int read;
			while ((read = in.read(buf)) != -1) {
				reply.write(buf, 0, read);
			}
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (MalformedURLException e) {
			Log.e("ZRRequestExecutor", e.toString());
			return request.buildErrorJson(-257);
		} catch (IOException e) {
			Log.e("ZRRequestExecutor", e.toString());
			return request.buildErrorJson(-258);
		} catch (JSONException e) {
			Log.e("ZRRequestExecutor", e.toString());
			return request.buildErrorJson(-259);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
