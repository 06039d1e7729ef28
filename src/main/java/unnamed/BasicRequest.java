package unnamed;

/**
 * Простой запрос без дополнительной валидации
 */
public class BasicRequest extends Request {
	
	@Override
	public final boolean isValid() {
		return true;
	}
	
}
