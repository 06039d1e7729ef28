/*
 * On each added response, clears the session's cached avatar in preferences and the cache file.
 */
package unnamed;

final class LogoutCallback implements ItemCallback {
	
	private SessionManager owner;
	
	LogoutCallback(SessionManager session) {
		owner = session;
	}

	@Override
	public final void onItemAdded(BaseResponse item) {
		owner.clearCachedAvatar();
	}

	@Override
	public final void onItemRemoved(BaseResponse item) {
	}
}
