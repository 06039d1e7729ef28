/*
 * Base activity that keeps its screens in step with the locale id held by LocaleLoader. It records
 * that id in onCreate. On resume it restarts itself with the same intent if the id has changed.
 * Layouts given by id are inflated through InflaterFactory, and every getResources call goes
 * through ResourcesLocalizer for the current id. Each time the options menu is prepared it is
 * localized, provided the menu inflater is a LocalizedMenuInflater.
 */
package com.telbevio.sdk.locale;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import unnamed.LocaleLoader;
import unnamed.LocalizedMenuInflater;
import unnamed.ResourcesLocalizer;

/**
 * 
 * Activity whose layouts, resources and menus follow the currently loaded locale
 *
 */
public class LocalizedActivity extends Activity {

	/**
	 * Created on the first getMenuInflater call and reused for the rest of the activity's life.
	 */
	private MenuInflater cachedMenuInflater;
	private int localeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localeId = LocaleLoader.getInstance().getLocaleId();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restart the activity if the locale changed while it was in the background
		int locale = LocaleLoader.getInstance().getLocaleId();
		if (localeId != locale) {
			finish();
			startActivity(getIntent());
		}
	}

	@Override
	public void setContentView(int id) {
		LayoutInflater inflater = InflaterFactory.createLayoutInflater(this);

		View view = inflater.inflate(id, null);
		setContentView(view);
	}

	@Override
	public Resources getResources() {
		// The id is read on every call rather than cached, so resources follow the latest loaded
		// locale.
		int id = LocaleLoader.getInstance().getLocaleId();

		return ResourcesLocalizer.getInstance().localize(super.getResources(), id);
	}

	/**
	 * Retrieves menu inflater for localized activity
	 * 
	 * @return localized menu inflater
	 */
	@Override
	public MenuInflater getMenuInflater() {
		if (cachedMenuInflater == null) {
			cachedMenuInflater = InflaterFactory.createMenuInflater(this);
		}

		return cachedMenuInflater;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();

		if (inflater instanceof LocalizedMenuInflater) {
			((LocalizedMenuInflater) inflater).localizeMenu(menu);
		}

		// Returns true so the menu is shown whatever the superclass returned.
		return true;
	}
}
