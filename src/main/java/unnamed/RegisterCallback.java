/*
 * Handles a registration reply: it stores the session id, then forwards the reply to the
 * SessionManager listener when one is set; removals are only forwarded.
 */
package unnamed;

final class RegisterCallback implements ItemCallback {
	
	private SessionManager owner;
	
	RegisterCallback(SessionManager session) {
		owner = session;
	}

	@Override
	public final void onItemAdded(BaseResponse item) {
		RegisterResponse response = (RegisterResponse) item;
		// This runs before the listener is called, so the listener already sees the new id.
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
