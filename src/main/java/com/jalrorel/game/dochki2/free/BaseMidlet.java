package com.jalrorel.game.dochki2.free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Midlet runtime over the activity. AppCtrl moves it between state 1 (running) and 2 (paused).
 * Application properties are the activity's meta-data entries.
 */
public abstract class BaseMidlet
{
	public static int packageFlags;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public final void setState(final int state) {
		if (state == 1) {
			startApp();
		}
		else if (state == 2) {
			pauseApp();
		}
	}

	public String getAppProperty(final String key) {
		try {
			final Bundle data = AppCtrl.context.getPackageManager().getApplicationInfo(AppCtrl.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			final Object value = data == null ? null : data.get(key);
			return value == null ? null : String.valueOf(value);
		}
		catch (Exception e) {
			return null;
		}
	}

	public final void notifyPaused() {
	}

	public final void notifyDestroyed() {
		AppCtrl.context.finish();
	}

	public boolean platformRequest(final String url) {
		AppCtrl.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
