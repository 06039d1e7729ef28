package unnamed;

/**
 * Разделятель обработки ответов на ответы об успехе и ошибках. Вызывает нужные методы в слушателе в зависимости от состояния ответа.
 * Выполняется только в основном потоке приложения
 *
 */
final class ResultDispatcher implements Runnable {
	
	private Request request;
	private final BaseResponse result;
	
	ResultDispatcher(Request req, BaseResponse response) {
		request = req;
		this.result = response;
	}
	
	@Override
	public final void run() {
		request.dispatch(result);
	}

}
