/*
 * Handles a login reply: the cast expects a LoginResponse, its session id is stored first, then
 * the reply goes to the SessionManager listener if set.
 */
package unnamed;

final class SessionCallback implements ItemCallback {
	
	private SessionManager owner;
	
	SessionCallback(SessionManager session) {
		owner = session;
	}

	@Override
	public final void onItemAdded(BaseResponse item) {
		LoginResponse response = (LoginResponse) item;
		// setSessionId also clears the cached profile and avatar when the id changes.
		owner.setSessionId(response.getSessionId());
		if (owner.listener != null) {
			owner.listener.onItemAdded(item);
		}
	}

	@Override
	public final void onItemRemoved(BaseResponse item) {
		if (owner.listener != null) {
			owner.listener.onItemRemoved(item);
		}
	}
}
