package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Класс для управления текущей сессией
 */
public final class SessionManager {
	
	/**
	 * One shared instance, created by the first getInstance call; the context passed then is kept
	 * for the life of the process.
	 */
	private static SessionManager instance = null;
	/**
	 * Текущий sessionId
	 */
	private String sessionId = null;
	
	protected ItemCallback listener = null;
	
	Context context = null;
	
	private boolean loading = false;
	
	SharedPreferences prefs;
	
	private SessionManager(Context context) {
		this.context = context;
		// The session id is kept in this preferences file so it survives restarts.
		this.prefs = this.context.getSharedPreferences("zrnetwork_settings", Context.MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("sessionId")) {
				// this.sessionId is still null here, so setSessionId saves the value again and
				// clears the cached profile and avatar. Each new instance therefore starts with
				// empty caches.
				setSessionId(prefs.getString("sessionId", null));
			}
		}
	}
	
	/**
	 * Synchronized so that two first calls cannot create two instances. Later calls ignore their
	 * context argument.
	 */
	public synchronized static SessionManager getInstance(Context context) {
	    if (instance == null) {
	    	instance = new SessionManager(context);
	    }
	    return instance;
	}
	
	/**
	 * Назначает обработчик результатов входа и регистрации
	 * 
	 * @param listener обработчик
	 * 
	 * @see ItemCallback
	 */
	public final void setListener(ItemCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * @return True, если идентификатор сессии установлен, False в противном случае
	 */
	public final boolean hasSessionId() {
		return sessionId != null;
	}
	
	/**
	 * @return Идентификатор сессии
	 */
	public final String getSessionId() {
		return sessionId;
	}
	
	/**
	 * Устанавливает идентификатор сессии, сохраняет его в настройках и сбрасывает
	 * кэш ранее загруженных профиля и аватара.
	 * 
	 * @param sessionId выдается сервером в результате успешного выполнения запроса на вход или регистрацию
	 * 
	 * @return всегда True
	 * 
	 * @see LoginRequest
	 * @see RegisterRequest
	 */
	public final boolean setSessionId(String sessionId) {
		// Null is ignored, so clearing the id goes through logout. The check compares references,
		// so an equal string held in another object still counts as a change and clears the
		// caches.
		if (sessionId != null && this.sessionId != sessionId) {
			this.sessionId = sessionId;
			// commit writes synchronously, so the id is stored before the caches are cleared.
			prefs.edit().putString("sessionId", this.sessionId).commit();
			clearCachedProfile();
			clearCachedAvatar();
		}
		
		return true;
	}
	
	/**
	 * Отправить запрос на вход к серверу.
	 * 
	 * @param email адрес электронной почты пользователя
	 * @param password пароль пользователя
	 * 
	 * @return результат вызова RequestManager.sendRequest()
	 * 
	 * @see LoginRequest
	 * @see LoginResponse
	 * @see RequestManager
	 */
	public final boolean login(String email, String password) {
		LoginRequest request = new LoginRequest(email, password);
		request.addListener(new SessionCallback(this));
		
		return RequestManager.getInstance(context).sendRequest(request);
	}
	
	/**
	 * Отправить запрос на регистрацию к серверу
	 * 
	 * @param email адрес электронной почты пользователя
	 * @param password пароль пользователя
	 * @param passwordConfirm повтор пароля
	 * 
	 * @return результат вызова RequestManager.sendRequest()
	 * 
	 * @see RegisterRequest
	 * @see RegisterResponse
	 * @see RequestManager
	 */
	public final boolean register(String email, String password, String passwordConfirm) {
		RegisterRequest request = new RegisterRequest(email, password, passwordConfirm);
		request.setAccount(ApiConfig.getToken());
		request.addListener(new RegisterCallback(this));
		
		return RequestManager.getInstance(context).sendRequest(request);
	}
	
	/**
	 * Загрузить профиль пользователя. Если профиль уже есть в кэше и обработчик
	 * задан, профиль сразу передается обработчику.
	 * 
	 * @param listener обработчик результата
	 * 
	 * @return True для профиля из кэша, иначе результат вызова RequestManager.sendRequest()
	 * 
	 * @see UpdateRequest
	 * @see RequestManager
	 * @see #getCachedProfile()
	 */
	public final boolean fetchProfile(ItemCallback listener) {
		GetProfileResponse result = getCachedProfile();
		// The cache is used only when a listener is given. With a null listener a request is
		// always sent.
		if (result != null && listener != null) {
			listener.onItemAdded(result);
			return true;
		}
		
		UpdateRequest request = new UpdateRequest();
		if (listener != null) {
			request.addListener(listener);
		}
		// Added for every request so each successful load refreshes the profile cache.
		request.addListener(new ProfileCallback(this));
		
		return RequestManager.getInstance(context).sendRequest(request);
	}
	
	/**
	 * Возвращает последний успешно загруженный профиль.
	 * 
	 * @return Профиль пользователя из кэша. Если профиль не сохранен
	 * или не может быть разобран, результатом будет null.
	 * 
	 * @see UpdateRequest
	 */
	public final GetProfileResponse getCachedProfile() {
		if (prefs.contains("userProfile")) {
			String json = prefs.getString("userProfile", null);
			GetProfileResponse result = null;
			try {
				result = new Gson().fromJson(json, GetProfileResponse.class);
				result.restoreJson();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Загружает текущий аватар пользователя: из настроек, из файла в кэше
	 * или запросом к серверу
	 * 
	 * @param listener обработчик результата
	 * 
	 * @return True для аватара из кэша, иначе результат вызова RequestManager.sendRequest()
	 * 
	 * @see UaRequest
	 * @see RequestManager
	 */
	public final boolean fetchAvatar(ItemCallback listener) {
		File cachedAvatar = new File(context.getCacheDir(), "avatar");

		// A preferences entry takes priority over the file. If that entry exists but cannot be
		// used, the file is not tried and a request is sent.
		if (prefs.contains("userAvatar")) {			
			String json = prefs.getString("userAvatar", null);
			try {
				AvatarResponse data = new Gson().fromJson(json, AvatarResponse.class);
				if (data != null && listener != null) {
					data.restoreJson();
					listener.onItemAdded(data);
					return true;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		} else if (cachedAvatar.exists()) {
			InputStream is = null;
			try {
				try {
					is = new FileInputStream(cachedAvatar);
					ByteArrayOutputStream sb = new ByteArrayOutputStream();
					int readed = 0;
					byte[] buf = new byte[100];
					// Reads in 100-byte chunks until read returns -1 at end of file.
					while ((readed = is.read(buf, 0, buf.length)) > 0) {
						sb.write(buf, 0, readed);
					}

					// Copies the file into preferences so the next call takes the preferences
					// path. The bytes are decoded with the default charset.
					prefs.edit().putString("userAvatar", sb.toString()).commit();
					
					AvatarResponse data = new Gson().fromJson(sb.toString(), AvatarResponse.class);
					if (data != null && listener != null) {
						data.restoreJson();
						listener.onItemAdded(data);
						return true;
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		
		// Reached when no cached avatar could be delivered, or when there is no listener.
		UaRequest request = new UaRequest();
		if (listener != null) {
			request.addListener(listener);
		}
		request.addListener(new AvatarCallback(this));
		
		return RequestManager.getInstance(context).sendRequest(request);
	}
	
	/**
	 * Отправить новый аватар пользователя (запрос uua)
	 * 
	 * @param currentPassword тип изображения, например "jpg"
	 * @param password изображение в Base64
	 * @param listener обработчик результата
	 * 
	 * @return результат вызова RequestManager.sendRequest()
	 * 
	 * @see FeedbackRequest
	 * @see RequestManager
	 */
	public final boolean updatePassword(String currentPassword, String password, ItemCallback listener) {
		FeedbackRequest request = new FeedbackRequest(currentPassword, password);
		if (listener != null) {
			request.addListener(listener);
		}
		// A successful upload clears only the cached avatar. The session id is kept.
		request.addListener(new LogoutCallback(this));
		
		return RequestManager.getInstance(context).sendRequest(request);
	}
	
	/**
	 * Удаляет SessionId и кэш загруженных данных
	 */
	public final void logout() {
		// The in-memory id is cleared first, so hasSessionId is false even while the caches are
		// being removed.
		sessionId = null;
		prefs.edit().remove("sessionId").commit();
		clearCachedProfile();
		clearCachedAvatar();
	}
	
	/**
	 * Очищает данные о последнем загруженном профиле
	 */
	public final void clearCachedProfile() {
		prefs.edit().remove("userProfile").commit();
	}
	
	/**
	 * Удаляет сохраненный аватар из кэша
	 */
	final void clearCachedAvatar() {
		prefs.edit().remove("userAvatar").commit();
		
		File cachedAvatar = new File(context.getCacheDir(), "avatar");
		// The result of delete is ignored, so a file that does not exist is not an error.
		cachedAvatar.delete();
	}
	
	/**
	 * This class never sets the flag itself. Only setLoading changes it.
	 */
	public final boolean isLoading() {
		return loading;
	}
	
	public final void setLoading(boolean loading) {
		this.loading = loading;
	}
}
