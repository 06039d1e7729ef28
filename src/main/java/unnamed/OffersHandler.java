package unnamed;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

/**
 * Сообщает FeaturedOffersActivity о получении результата
 */
public final class OffersHandler implements ResultCallback {
	
	/**
	 * Any result, including null, only calls onReady on this activity.
	 */
	private FeaturedOffersActivity activity;
	
	/**
	 * @param activity activity, которой передается результат
	 * 
	 * @see ResultCallback
	 * @see FeaturedOffersActivity
	 */
	public OffersHandler(FeaturedOffersActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Вызывает метод onReady у FeaturedOffersActivity
	 * 
	 * @param result результат обработки запроса
	 * 
	 * @see ResultCallback
	 * @see FeaturedOffersActivity
	 */
	@Override
	public final void onResult(Object result) {
		// The result object is not read.
		activity.onReady();
	}
}
