package unnamed;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

/**
 * Передает полученное число в FeaturedOffersActivity
 */
public final class OffersCountHandler implements ResultCallback {
	
	private FeaturedOffersActivity activity;
	
	/**
	 * @param activity activity, которой передается результат
	 * 
	 * @see ResultCallback
	 * @see FeaturedOffersActivity
	 */
	public OffersCountHandler(FeaturedOffersActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Загружает предложения в FeaturedOffersActivity для полученного числа
	 * 
	 * @param result результат обработки запроса, Integer
	 * 
	 * @see ResultCallback
	 * @see FeaturedOffersActivity
	 */
	@Override
	public final void onResult(Object result) {
		// The result must be an Integer, otherwise ClassCastException is thrown. A null result is
		// passed on as null.
		Integer i = (Integer)result;
		// A static call with this activity and the received count.
		FeaturedOffersActivity.loadOffers(activity, i);
	}
}
