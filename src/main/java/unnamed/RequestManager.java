package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class RequestManager {
	
	/*
	 * Singleton
	 */
	private static RequestManager instance = null;
	
	private static String appVersion;
	
	private ScheduledExecutorService executor;
	Context context = null;
	
	private DisplayMetrics displayMetrics;
	
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;
	
	private static boolean sendMetaData = true;
	
	private RequestManager(Context androidContext) {
		super();
		context = androidContext;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		appVersion = readAppVersion(context);
		executor = Executors.newScheduledThreadPool(2);
	}
	
	private static String readAppVersion(Context context) {
		String version = null;
		try {
			version = context
				.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA)
				.versionName
			;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Получить экземпляр
	 * @param context контекст приложения Android
	 * @return экземпляр менеджера запросов
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	/**
	 * Отправить запрос на сервер. Одновременно в самом запросе может быть установлено
	 * несколько слушателей ответа. Метод всегда возвращает признак того, получилось
	 * ли начать отправку запроса и не имеет отношения к тому, прошла ли отправка с точки
	 * зрения самой передачи данных
	 * 
	 * @param request
	 * @return true, если запрос принят в обработку, иначе false
	 */
	public final boolean sendRequest(Request request) {
		if (!isNetworkAvailable()) {
			request.fail(-260);
			return false;
		} else {
			String sessionId = SessionManager.getInstance(context).getSessionId();
			int lastLevel = LocaleLoader.getInstance().getLocaleId();
			if (sendMetaData) {
				WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
				String deviceId = null;
				try {
					deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
				} catch (SecurityException e) {
					// API 29+ refuses the device id to ordinary apps; the meta data goes without it
				}
				RequestMetaData meta = new RequestMetaData(sessionId, lastLevel, displayMetrics, wifiInfo, deviceId, appVersion);
				request.setMetaData(meta);
			}
			if (request.isSendKey()) {
				request.setKey(sessionId);
			}
			if (request.isSendLevel()) {
				request.setProtocolLevel(lastLevel);
			}
			if (request.isSendGroup()) {
				request.setGroupKey(ApiConfig.getToken());
			}
			request.setUrl(ApiConfig.getBaseUrl());
			request.addListener(new MetaResponseListener(this, request));

			//Синхронный запрос выполняется в пуле потоков менеджера
			if (request.isSynchronous()) {
				executor.submit(new RequestExecutor(request));
				return true;
			} else {
				//Асинхронный запрос выполняется через RequestTask
				return request.executeWith(new RequestTask());
			}
		}
	}
	
	static int intervalSeconds = 0;
	static Time startTime = new Time();
	static int pendingCount = 0;
	static int pendingSize = 0;
	/**
	 * Накопить счетчики и отправить их на сервер, если истек интервал отправки
	 * @return true, если запрос на отправку запущен
	 */
	public final boolean trackCounts(int newCount, int avgPlaySize, ItemCallback listener) {
		boolean result = false;
		Time currentTime = new Time();
		currentTime.setToNow();
		
		pendingCount += newCount;
		pendingSize += avgPlaySize;
		
		if ((intervalSeconds >= 0) && (intervalSeconds * 1000 <= currentTime.toMillis(true) - startTime.toMillis(true))) {
			ItemRequest request = new ItemRequest(pendingCount, pendingSize);
			request.addListener(new TimedResponseListener(this, listener));
			result = sendRequest(request);
		}
		
		return result;
	}
	
	public final int getSignalLevel() {
		GetProfileResponse profile = SessionManager.getInstance(context).getCachedProfile();
		return profile != null ? profile.getPage() : -1; 
	}
	
	/**
	 * Инициировать запрос к серверу, чтобы получить свежие данные
	 * @param listener подписчик, ждущий данных
	 * @return признак начала выполнения запроса
	 */
	public final boolean sendWithListener(ItemCallback listener) {
		ProfileRequest request = new ProfileRequest();
		if (listener != null) {
			request.addListener(listener);
		}
		return sendRequest(request);
	}

	public final boolean trackValue(String currency, double value, ItemCallback listener) {
		CurrencyRequest request = new CurrencyRequest(currency, value);
		if (listener != null) {
			request.addListener(listener);
		}
		return sendRequest(request);
	}
	
	/**
	 * Вернуть информацию о подключении к сети устройства
	 * @return состояние соединения по WLAN или сетью сотового оператора
	 */
	public final boolean isNetworkAvailable() {
		ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo activeNetwork = m.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) { return true; }
		} catch (Exception e) {
			Log.e("Global error", "Невозможно определить состояние сети. Проверьте наличие разрешения ACCESS_NETWORK_STATE");
		}
		Log.v("Global error", "Network status: OFFLINE");
		return false;
	}
}
