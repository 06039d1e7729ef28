/*
 * Caches each loaded profile as Gson JSON under the userProfile preference, where
 * SessionManager.getCachedProfile reads it back; removals are ignored.
 */
package unnamed;

import com.google.gson.Gson;

final class ProfileCallback implements ItemCallback {
	
	private SessionManager owner;
	
	ProfileCallback(SessionManager session) {
		owner = session;
	}

	@Override
	public final void onItemAdded(BaseResponse item) {
		String json = new Gson().toJson(item);
		
		owner.prefs.edit().putString("userProfile", json).commit();
	}

	@Override
	public final void onItemRemoved(BaseResponse item) {
	}
}
