package com.telbevio.sdk.locale;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;

import unnamed.LocalizedMenuInflater;
import unnamed.ResourceLayoutFactory;
import unnamed.ThemedContextWrapper;

/**
 * Makes inflaters whose views and menus take their texts from the loaded locale.
 */
public final class InflaterFactory {

	private InflaterFactory() {
	}

	public static LayoutInflater createLayoutInflater(Context context) {
		// A context that is wrapped already is not wrapped twice: views such as ImageFlipper look
		// for the Activity one wrapper down.
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context instanceof ThemedContextWrapper ? context : new ThemedContextWrapper(context));
		// Names with a dot are full class names and are created as they are.
		inflater.setFactory(new ResourceLayoutFactory(inflater, ".", (byte) 0));
		return inflater;
	}

	public static MenuInflater createMenuInflater(Activity activity) {
		return new LocalizedMenuInflater(activity);
	}
}
