/*
 * Saves an avatar response as Gson JSON in two places, the userAvatar preference and the avatar
 * file in the cache directory, which SessionManager.fetchAvatar checks in that order before
 * sending a request.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

final class AvatarCallback implements ItemCallback {
	
	private SessionManager owner;
	
	AvatarCallback(SessionManager session) {
		owner = session;
	}

	@Override
	public final void onItemAdded(BaseResponse item) {
		String json = new Gson().toJson(item);
		
		owner.prefs.edit().putString("userAvatar", json).commit();
		
		File cachedAvatar = new File(owner.context.getCacheDir(), "avatar");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(cachedAvatar);
			writer.print(json);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// If the file cannot be opened, writer stays null, so there is nothing to flush or
			// close.
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
	}

	@Override
	public final void onItemRemoved(BaseResponse item) {
	}
}
